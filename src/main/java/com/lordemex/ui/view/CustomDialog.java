package com.lordemex.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Shows a dialog whose whole content is the given layout. It cannot be cancelled by back or an
 * outside touch, so only the layout's own buttons close it.
 */
public class CustomDialog {

    /**
     * Returns the dialog already shown, so callers can look up the layout's views with
     * findViewById. The window background is made transparent, leaving the layout's own
     * background and shape.
     */
    public static AlertDialog show(Activity activity, int layoutId) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // After show(): AlertDialog installs its own content in onCreate, which would replace a
        // content view set earlier.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(layoutId);
        return dialog;
    }
}
