package com.fennelio.mytrolley.util.customview;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The single loader shown while requests run. Every response closes it, whoever showed it, so it
 * is one static dialog: showing again replaces the open one, and closing is safe at any time and
 * from any thread.
 */
public class ProgressDialog {

    private static final Loader LOADER = new Loader();

    private ProgressDialog() {
    }

    /**
     * Exceptions from showing the window (for example a finished activity) reach the caller.
     */
    public static void showProgressDialog(Context context, String message) {
        LOADER.show(context, message);
    }

    public static void dismissProgressDialog() {
        LOADER.dismiss();
    }

    public static boolean isShowing() {
        return LOADER.isShowing();
    }

    /**
     * A modal, non-cancelable spinner with a message. Each progress class holds its own.
     */
    static class Loader {

        private Dialog dialog;
        private TextView tvMessage;
        private Context shownWith;

        synchronized void show(Context context, String message) {
            if (dialog != null && dialog.isShowing() && shownWith == context) {
                tvMessage.setText(message);
                return;
            }
            dismiss();

            Dialog newDialog = new Dialog(context);
            newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            newDialog.setCancelable(false);
            newDialog.setCanceledOnTouchOutside(false);

            int padding = dp(context, 20);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(padding, padding, padding, padding);

            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            layout.addView(progressBar);

            TextView textView = new TextView(context);
            textView.setText(message);
            textView.setPadding(padding, 0, 0, 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            layout.addView(textView);

            newDialog.setContentView(layout);
            newDialog.show();

            dialog = newDialog;
            tvMessage = textView;
            shownWith = context;
        }

        synchronized void dismiss() {
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // The window was already removed with its activity.
                    e.printStackTrace();
                }
            }
            dialog = null;
            tvMessage = null;
            shownWith = null;
        }

        synchronized boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        private static int dp(Context context, int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    context.getResources().getDisplayMetrics());
        }
    }
}
