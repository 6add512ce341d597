package com.fennelio.mytrolley.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Alert with a title, a message and one button whose listener takes no arguments. The button
 * always closes the dialog, then calls the listener.
 */
public class CustomAlertDialog {

    private CustomAlertDialog() {
    }

    public static class Builder {

        private final Context context;
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            this.context = context;
            this.builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setPositiveButton(int textId, final CustomDialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textId), listener);
        }

        public Builder setPositiveButton(String text, final CustomDialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
            return this;
        }

        /**
         * The context may belong to an activity that is already finishing (errors arrive after
         * the request), so the dialog is then returned without being shown.
         */
        public AlertDialog show() {
            AlertDialog dialog = builder.create();
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return dialog;
            }
            dialog.show();
            return dialog;
        }
    }

    public interface CustomDialogInterface {

        interface OnClickListener {
            void onClick();
        }
    }
}
