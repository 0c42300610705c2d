/*
 * Shows any layout as a full-width, cancelable bottom sheet and holds at most one static dialog at
 * a time. showView closes the previous sheet first and returns the inflated view so the caller can
 * wire its controls.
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

public class BottomSheetUtils {
    private static AlertDialog dialog = null;

    public static View showView(Context context, int viewRes) {
        // Closes any sheet still showing so two never stack; a built but hidden dialog is simply
        // replaced.
        dismiss();
        dialog =
                new AlertDialog.Builder(context, R.style.dialog_common_theme).setCancelable(true).create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dlg_bottom_style);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        View v = LayoutInflater.from(context).inflate(viewRes, null);
        dialog.setView(v);
        dialog.show();
        return v;
    }

    /**
     * The reference is cleared only when a dialog was showing; a hidden one stays until the next
     * showView replaces it.
     */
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
        return dialog != null && dialog.isShowing();
    }
}
