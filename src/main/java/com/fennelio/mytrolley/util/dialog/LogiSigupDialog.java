/*
 * Shows a two-button login prompt whose login button hands control back to the caller through
 * positive().
 */
package com.fennelio.mytrolley.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fennelio.mytrolley.R;

/**
 * Login prompt for a feature that needs a signed-in user. The message names that feature. The
 * login button closes the dialog and calls positive(); cancel only closes it.
 */
public class LogiSigupDialog {

    private final Activity activity;
    private String message;
    private OnActionPerformed callback;

    private LogiSigupDialog(Activity activity) {
        this.activity = activity;
    }

    public static LogiSigupDialog with(Activity activity) {
        return new LogiSigupDialog(activity);
    }

    public LogiSigupDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public LogiSigupDialog setCallback(OnActionPerformed callback) {
        this.callback = callback;
        return this;
    }

    /**
     * A new dialog is built on each call. Cancelable is not set, so the builder's default applies,
     * and back dismisses it without calling the callback.
     */
    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.login_signup, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no callback set, the login button only closes the dialog.
                        if (callback != null) {
                            callback.positive();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public interface OnActionPerformed {
        void positive();
    }
}
