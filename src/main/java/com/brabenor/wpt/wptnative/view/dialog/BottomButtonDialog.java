/*
 * A cancelable bottom sheet with a title and confirm/cancel buttons, full width and content
 * height. create builds it once and must come before setTitle, setConfirmText and show, which use
 * the views it finds; the getters expose those views for further styling. A button tap reports -1
 * for cancel or 0 for confirm to the DialogClickListener, then dismisses.
 */
package com.brabenor.wpt.wptnative.view.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.brabenor.wpt.R;

public class BottomButtonDialog {

    private AlertDialog dialog = null;
    private DialogClickListener listener;

    private View contentView;
    private TextView titleView;
    private Button confirmButton;
    private Button cancelButton;

    public TextView getTitleView() {
        return titleView;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    /**
     * Only the first call builds anything; later calls return this unchanged and keep the first
     * context.
     */
    public BottomButtonDialog create(Context context) {
        if (dialog == null) {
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

            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom, null);
            dialog.setView(contentView);
            titleView = (TextView) contentView.findViewById(R.id.tv_title);
            confirmButton = (Button) contentView.findViewById(R.id.btn_ok);
            cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
            cancelButton.setOnClickListener(clickListener);
            confirmButton.setOnClickListener(clickListener);
        }
        return this;
    }

    /**
     * Dismisses after the callback even without a listener, so the listener still sees the dialog
     * showing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_cancel:
                    if (listener != null) {
                        listener.onClick(dialog, -1);
                    }
                    dismiss();
                    break;
                case R.id.btn_ok:
                    if (listener != null) {
                        listener.onClick(dialog, 0);
                    }
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    public BottomButtonDialog setListener(DialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Null or empty titles are ignored and the current text stays, so this cannot clear the title.
     */
    public BottomButtonDialog setTitle(String title) {
        if (ObjectUtils.isNotEmpty(title)) {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * Null or empty text keeps the current confirm label.
     */
    public BottomButtonDialog setConfirmText(String confirmText) {
        if (ObjectUtils.isNotEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        return this;
    }

    /**
     * Does nothing before create or while already showing.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Dismisses only while showing; any exception is printed and swallowed, and the dialog is kept
     * for reuse.
     */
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
        return dialog != null && dialog.isShowing();
    }
}
