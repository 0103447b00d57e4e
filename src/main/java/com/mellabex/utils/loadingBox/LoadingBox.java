/*
 * Keeps one static progress dialog. showOn first hides any dialog already showing, then does
 * nothing more if the activity is null or finishing. Otherwise it shows a non-cancelable dialog
 * with no title that holds a spinner. hide swallows dismissal errors and clears the reference in
 * every case.
 */
package com.mellabex.utils.loadingBox;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * One loader at a time over the current screen.
 */
public class LoadingBox {
    private static Dialog dialog;

    public static void showOn(Activity activity) {
        hide();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hide() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog = null;
    }
}
