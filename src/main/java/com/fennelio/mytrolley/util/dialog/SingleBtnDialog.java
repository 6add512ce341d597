package com.fennelio.mytrolley.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.fennelio.mytrolley.R;

/**
 * One-button message dialog: an optional heading, the message and an OK button. The setters only
 * store values, so they can be chained in any order; the dialog is built in show(). OK closes the
 * dialog and then calls the callback, if one is set.
 */
public class SingleBtnDialog {

    private final Activity activity;
    /**
     * Null shows the app name as heading; an empty heading hides it.
     */
    private String heading;
    private String message;
    private boolean cancelable = false;
    private OnActionPerformed callback;

    protected SingleBtnDialog(Activity activity) {
        this.activity = activity;
    }

    public static SingleBtnDialog with(Activity activity) {
        return new SingleBtnDialog(activity);
    }

    public SingleBtnDialog setHeading(String heading) {
        this.heading = heading;
        return this;
    }

    public SingleBtnDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public SingleBtnDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public SingleBtnDialog setCallback(OnActionPerformed callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The button has already closed the dialog when this runs.
                        if (callback != null) {
                            callback.positive();
                        }
                    }
                });
        if (heading == null) {
            builder.setTitle(R.string.app_name);
        } else if (!TextUtils.isEmpty(heading)) {
            builder.setTitle(heading);
        }
        builder.show();
    }

    public interface OnActionPerformed {
        void positive();
    }
}
