/*
 * Builds bottom-anchored, full-width dialogs from a layout and closes several dialogs at once.
 * createDialog inflates the layout into an AlertDialog with the app's dialog theme, pins its
 * window to the bottom with a slide style and full width, and shows it before returning it.
 * dismissDialogs is the matching teardown, closing whichever of the given dialogs are still
 * showing.
 */
package com.brabenor.wpt.wptnative.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.brabenor.wpt.R;

/**
 * 页面自己持有的底部弹窗: 创建并显示, 页面销毁时一起关闭
 */
public class DialogHelper {

    /**
     * 用布局创建一个底部全宽弹窗并显示, 返回弹窗供调用方查找控件、再次显示或关闭
     */
    public static AlertDialog createDialog(Context context, int layoutId) {
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog_common_theme)
                .setCancelable(true)
                .setView(LayoutInflater.from(context).inflate(layoutId, null))
                .create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dlg_bottom_style);
        // Without zeroing the decor padding, the window keeps side insets and the content does not
        // reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        // The size attributes are written back before show so the first display already has full
        // width.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        dialog.show();
        return dialog;
    }

    /**
     * 关闭所有正在显示的弹窗, 跳过 null
     */
    public static void dismissDialogs(Dialog... dialogs) {
        // With no arguments the array is empty and nothing happens.
        for (Dialog dialog : dialogs) {
            // The catch is per dialog, so one failing dismiss does not stop the others from
            // closing.
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
