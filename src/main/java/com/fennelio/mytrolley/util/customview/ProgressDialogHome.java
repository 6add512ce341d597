package com.fennelio.mytrolley.util.customview;

import android.content.Context;

/**
 * Loader that spans screens while a store or inventory loads: it is shown by an activity and
 * closed once the data is drawn, possibly by a fragment, a timer or a later request. It keeps its
 * own dialog, so the responses that close {@link ProgressDialog} leave it open.
 */
public class ProgressDialogHome {

    private static final ProgressDialog.Loader LOADER = new ProgressDialog.Loader();

    private ProgressDialogHome() {
    }

    public static void showProgressDialog(Context context, String message) {
        LOADER.show(context, message);
    }

    public static void dismissProgressDialog() {
        LOADER.dismiss();
    }

    public static boolean isShowing() {
        return LOADER.isShowing();
    }
}
