/*
 * Shows any layout in a centered dialog of the given size and returns the inflated view. It works
 * like ViewDialog but has no context check. Its static field is separate from ViewDialog's, so a
 * dialog from each class can be on screen at once.
 */
package com.brabenor.wpt.wptnative.view.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brabenor.wpt.R;

public class ViewDialogHelper {


    private static AlertDialog dialog = null;

    public static View showCustomView(Context context, int layoutId, int width, int height, boolean isCancelable) {
        dismiss();

        dialog = new AlertDialog.Builder(context, R.style.dialog_common_theme).setCancelable(isCancelable).create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = width;
        attributes.height = height;
        window.setAttributes(attributes);

        View view = LayoutInflater.from(context).inflate(layoutId, null);
        dialog.setView(view);
        // The dialog is shown before returning, so the caller binds views on a dialog already on
        // screen.
        dialog.show();
        return view;
    }

    public static void dismiss() {
        try {
            if (isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static boolean isShowing() {
        return null != dialog && dialog.isShowing();
    }
}
