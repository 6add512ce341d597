package com.fennelio.mytrolley.util;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Short messages shown on a screen's own view rather than as a toast.
 */
public final class InfoUtils {

    private InfoUtils() {
    }

    /**
     * Shows the message as a Snackbar anchored on the given view. A null view or an empty message
     * shows nothing.
     */
    public static void displayMessage(String msg, View anchor) {
        if (anchor == null || msg == null || msg.isEmpty()) {
            return;
        }
        Snackbar.make(anchor, msg, Snackbar.LENGTH_LONG).show();
    }
}
