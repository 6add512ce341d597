package com.fennelio.mytrolley.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.fennelio.mytrolley.R;

/**
 * One-button dialog that stays open when its button is pressed: positive() decides, and calls
 * dismiss() when the dialog may close (for example once the connection is back). It cannot be
 * cancelled with back or an outside touch.
 */
public class FoodstarDialog {

    private final Activity activity;
    private String message;
    private String optionPositive;
    private OnActionPerformed callback;
    private AlertDialog dialog;

    private FoodstarDialog(Activity activity) {
        this.activity = activity;
        this.optionPositive = activity.getString(R.string.text_ok);
    }

    public static FoodstarDialog with(Activity activity) {
        return new FoodstarDialog(activity);
    }

    public FoodstarDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public FoodstarDialog setOptionPositive(String optionPositive) {
        this.optionPositive = optionPositive;
        return this;
    }

    public FoodstarDialog setCallback(OnActionPerformed callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(optionPositive, null)
                .create();
        dialog.show();
        // Replaces the button's own listener, which would close the dialog on every press.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.positive();
                }
            }
        });
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface OnActionPerformed {
        void positive();
    }
}
