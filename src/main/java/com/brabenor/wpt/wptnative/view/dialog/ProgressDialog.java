/*
 * Shows a cancelable loading dialog with a message and an animated image, through static calls.
 * Each show() closes the tracked dialog first, then inflates a new view, starts the animation and
 * shows a fresh dialog.
 */
package com.brabenor.wpt.wptnative.view.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabenor.wpt.R;

/**
 * 进度显示弹窗
 */

public class ProgressDialog {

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

    private static AlertDialog dialog = null;

    public static void show(Context context, String message) {
        dismiss();

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        final TextView tvMsg = view.findViewById(R.id.tv_msg);
        // Set as given, with no empty check, unlike the other dialogs here.
        tvMsg.setText(message);

        ImageView ivLoading = view.findViewById(R.id.iv_loading);
        Animation loadingAnim = AnimationUtils.loadAnimation(context, R.anim.loading_dialog_anim);
        ivLoading.startAnimation(loadingAnim);

        // Cancelable: a back press can hide it while the field stays set, after which isShowing()
        // returns false.
        dialog = new AlertDialog.Builder(context, R.style.dialog_common_theme).setCancelable(true).create();
        dialog.setView(view);
        dialog.show();
    }

    public static boolean isShowing() {
        return null != dialog && dialog.isShowing();
    }

}
