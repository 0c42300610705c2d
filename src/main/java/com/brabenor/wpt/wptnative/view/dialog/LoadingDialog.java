/*
 * Wraps one reusable, wrap-content loading dialog with an optional message line. create() builds
 * the dialog once per instance, and showMessage() then updates the text and shows it. dismiss()
 * hides the dialog for reuse, while release() drops it so the next create() builds a fresh one.
 * showMessage() needs create() to run first, because the message view is null before that.
 */
package com.brabenor.wpt.wptnative.view.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.brabenor.wpt.R;

/**
 * 加载弹窗
 */

public class LoadingDialog {
    private TextView messageView;
    private AlertDialog dialog;

    public LoadingDialog() {
    }

    /**
     * Non-cancelable shorthand for create().
     */
    public LoadingDialog init(Context context) {
        create(context, false);
        return this;
    }

    public LoadingDialog create(Context context, boolean cancelable) {
        // Later calls keep the existing dialog, so their cancelable argument is ignored; use
        // setCancelable to change it.
        if (null == dialog) {
            dialog = new AlertDialog.Builder(context, R.style.dialog_common_theme).setCancelable(cancelable).create();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(attributes);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_load_common, null);
            dialog.setView(dialogView);

            messageView = (TextView) dialogView.findViewById(R.id.tv_msg);
        }
        return this;
    }

    public void dismiss() {
        try {
            if (isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showMessage(String message) {
        try {
            if (ObjectUtils.isEmpty(message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText("" + message);
            }

            if (null != dialog && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCancelable(boolean cancelable) {
        if (null != dialog) {
            dialog.setCancelable(cancelable);
        }
    }

    /**
     * Unlike dismiss(), this also closes a hidden dialog and clears the field, so the next
     * create() inflates a new one.
     */
    public void release() {
        try {
            if (null != dialog) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isShowing() {
        return null != dialog && dialog.isShowing();
    }
}
