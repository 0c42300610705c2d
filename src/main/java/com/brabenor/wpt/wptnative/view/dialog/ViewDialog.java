/*
 * Shows any layout in a centered dialog of the given size and returns the inflated view so the
 * caller can bind it. A single static field tracks the dialog, and each call closes the previous
 * one. When the context is null or a finishing Activity, it returns null without showing anything,
 * so callers must handle null.
 */
package com.brabenor.wpt.wptnative.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brabenor.wpt.R;

/**
 * 自定义布局弹窗
 */

public class ViewDialog {
    private static AlertDialog dialog = null;

    public static View showCustomView(Context context, int layoutId, int width, int height, boolean isCancelable) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        dismiss();

        dialog = new AlertDialog.Builder(context, R.style.dialog_common_theme).setCancelable(isCancelable).create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams attributes = window.getAttributes();
        // Assigned straight to the window, so both pixel sizes and LayoutParams constants such as
        // WRAP_CONTENT are accepted.
        attributes.width = width;
        attributes.height = height;
        window.setAttributes(attributes);

        View view = LayoutInflater.from(context).inflate(layoutId, null);
        dialog.setView(view);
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
