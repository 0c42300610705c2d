/*
 * Builds a cancelable, centered message dialog with an optional title, content and up to two text
 * buttons, and reports clicks through ButtonClickListener. build() creates the dialog and applies
 * all text only on its first call per instance; later calls return the same instance unchanged.
 * show() does nothing before build(), so the order is build, set the listener, then show. Either
 * button notifies the listener and then dismisses the dialog, and the title and content views are
 * exposed so their text can be changed after building.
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
 * 消息提示弹窗
 */

public class MessageDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;
    private View spaceView;
    private AlertDialog dialog;
    private View dialogView;
    private ButtonClickListener buttonListener;

    /**
     * Null until build() runs.
     */
    public TextView getTitleView() {
        return titleView;
    }

    public MessageDialog() {
    }

    /**
     * Title only: content and left text are empty, so both are hidden and only the right button
     * shows, with a fixed label.
     */
    public MessageDialog buildWithTitle(Context context, String title) {
        return build(context, title, "", "", "我知道了");
    }

    public MessageDialog build(Context context, String title, String content, String leftText, String rightText) {
        // Every setting below, text included, runs only when no dialog exists yet.
        if (null == dialog) {
            dialog = new AlertDialog.Builder(context, R.style.dialog_common_theme).setCancelable(true).create();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(attributes);
            dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_center, null);
            dialog.setView(dialogView);

            titleView = dialogView.findViewById(R.id.tv_title);
            contentView = dialogView.findViewById(R.id.tv_content);
            leftButton = dialogView.findViewById(R.id.tv_left);
            rightButton = dialogView.findViewById(R.id.tv_right);
            spaceView = dialogView.findViewById(R.id.view_item_space);

            // 左按钮回调 -1，右按钮回调 0
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setting it after build() still works;
                    // with none set, the click only dismisses.
                    if (null != buttonListener)
                        buttonListener.onButtonClick(dialog, -1);

                    // Dismissing after the callback means the listener still sees a showing
                    // dialog.
                    dismiss();
                }
            });

            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != buttonListener)
                        buttonListener.onButtonClick(dialog, 0);
                    dismiss();
                }
            });

            // 如果title为空，则不显示
            if (ObjectUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

            // 如果content 内容为空则不显示
            if (ObjectUtils.isEmpty(content)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(content);
            }

            // 按钮样式
            if (ObjectUtils.isEmpty(leftText)) {
                leftButton.setVisibility(View.GONE);
            } else {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(leftText);
            }
            if (ObjectUtils.isEmpty(rightText)) {
                rightButton.setVisibility(View.GONE);
            } else {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(rightText);
            }

            // 是否双按钮共存
            if (ObjectUtils.isNotEmpty(leftText) && ObjectUtils.isNotEmpty(rightText)) {
                spaceView.setVisibility(View.VISIBLE);
            } else {
                spaceView.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public void setButtonListener(ButtonClickListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    /**
     * Ignored before build(), since no dialog exists yet.
     */
    public void setCancelable(boolean cancelable) {
        if (null != dialog) {
            dialog.setCancelable(cancelable);
        }
    }

    /**
     * Null before build().
     */
    public TextView getContentView() {
        return contentView;
    }

    public void show() {
        // A no-op before build(). Unlike dismiss(), exceptions from showing are not caught.
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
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


    public boolean isShowing() {
        return null != dialog && dialog.isShowing();
    }

    /**
     * which is -1 for the left button and 0 for the right.
     */
    public interface ButtonClickListener {

        void onButtonClick(AlertDialog dialog, int which);

    }
}
