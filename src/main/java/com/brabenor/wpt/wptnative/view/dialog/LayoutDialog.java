/*
 * Shows a non-cancelable dialog whose whole window content is the given layout, and returns the
 * Window so callers can look up views in it. One static field tracks the dialog, and each
 * showLayout call closes the previous one first.
 */
package com.brabenor.wpt.wptnative.view.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Window;
import android.widget.EditText;

import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.module.webview.WebLoginHelper.LoginStateListener;

/**
 * 自定义样式弹窗
 */

public class LayoutDialog {
    private static AlertDialog dialog = null;

    /**
     * Null until the first showLayout call, and again after dismiss() closes a showing dialog.
     */
    public static AlertDialog getDialog() {
        return dialog;
    }

    public static Window showLayout(Context context, int layoutId) {
        return showLayout(context, layoutId, null);
    }

    public static Window showLayout(Context context, int layoutId, LoginStateListener loginStateListener) {
        dismiss();

        dialog = new AlertDialog.Builder(context, R.style.dialog_common_theme).setCancelable(false).create();
        EditText editText = new EditText(context);

        dialog.setView(editText);
        dialog.show();
        Window window = dialog.getWindow();
        // Because it is called after show(), this replaces all of the dialog's content, including
        // the EditText set above.
        window.setContentView(layoutId);
        return window;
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
