package com.fennelio.mytrolley.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fennelio.mytrolley.R;

/**
 * Two-button confirmation dialog. The positive button calls positive() and the negative button
 * calls negative(); either button closes the dialog first. Back or a touch outside (when allowed)
 * closes it without calling either. The setters only store values; the dialog is built in show().
 */
public class DoubleBtnDialog {

    private final Activity activity;
    private String message;
    private String optionPositive;
    private String optionNegative;
    private boolean cancelable = false;
    private boolean cancelableOnTouchOutside = false;
    private OnActionPerformed callback;

    private DoubleBtnDialog(Activity activity) {
        this.activity = activity;
        this.optionPositive = activity.getString(R.string.text_ok);
        this.optionNegative = activity.getString(R.string.cancel);
    }

    public static DoubleBtnDialog with(Activity activity) {
        return new DoubleBtnDialog(activity);
    }

    public DoubleBtnDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Label of the button that calls positive().
     */
    public DoubleBtnDialog setOptionPositive(String optionPositive) {
        this.optionPositive = optionPositive;
        return this;
    }

    /**
     * Label of the button that calls negative().
     */
    public DoubleBtnDialog setOptionNegative(String optionNegative) {
        this.optionNegative = optionNegative;
        return this;
    }

    /**
     * Labels in screen order: the left button calls negative(), the right one positive().
     */
    public DoubleBtnDialog setButtons(String optionNegative, String optionPositive) {
        this.optionNegative = optionNegative;
        this.optionPositive = optionPositive;
        return this;
    }

    public DoubleBtnDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DoubleBtnDialog setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
        return this;
    }

    public DoubleBtnDialog setCallback(OnActionPerformed callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(optionPositive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.positive();
                        }
                    }
                })
                .setNegativeButton(optionNegative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.negative();
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(cancelable && cancelableOnTouchOutside);
        dialog.show();
    }

    public interface OnActionPerformed {
        void positive();

        void negative();
    }
}
