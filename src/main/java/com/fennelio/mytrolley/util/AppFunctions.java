package com.fennelio.mytrolley.util;

import android.content.Context;

/**
 * Small conversions used by screens for popup sizes.
 */
public final class AppFunctions {

    private AppFunctions() {
    }

    /**
     * Same scale as Util.dpToPx (physical xdpi over 160).
     */
    public static float dpToPixels(Context context, int dp) {
        return Util.dpToPx(context, dp);
    }
}
