/*
 * Shows an agreement text loaded from an HTML asset in a centered, non-cancelable dialog, with
 * either a left/right button pair or a single close control. create builds the dialog and its
 * views once and must run before show, which uses the views create found. show(hasUsed) picks
 * which controls appear. Each control reports a code to the DialogClickListener and then
 * dismisses; release drops the dialog so a later create builds a new one.
 */
package com.brabenor.wpt.wptnative.view.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.util.CommonUtils;

import net.nightwhistler.htmlspanner.HtmlClickListener;
import net.nightwhistler.htmlspanner.HtmlLinkMovementMethod;
import net.nightwhistler.htmlspanner.HtmlParser;

public class AgreementDialog {

    private AlertDialog dialog;
    private DialogClickListener listener;

    /**
     * Repeat calls while a dialog already exists change nothing and return this, so the first
     * context passed stays in use.
     */
    public AgreementDialog create(Context context) {
        if (dialog == null) {
            dialog =
                    new AlertDialog.Builder(context, R.style.dialog_common_theme).setCancelable(false).create();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dlg_bottom_style);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Size is the screen minus margins: on a 1080x1920 px screen at density 3, width is
            // 1080-180=900 px and height is 1920-600=1320 px.
            attributes.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
            attributes.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(200);
            window.setAttributes(attributes);

            View v = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null);
            dialog.setView(v);
            TextView tvTxt = (TextView) v.findViewById(R.id.tv_txt);
            String html = CommonUtils.readAssetFile(context, "agreement_works_release.html");
            tvTxt.setText(new HtmlParser().parse(html));
            // The context must implement HtmlClickListener or this cast throws ClassCastException;
            // link taps in the text go to it.
            tvTxt.setMovementMethod(HtmlLinkMovementMethod.getInstance((HtmlClickListener) context));

            contentLayout = (LinearLayout) v.findViewById(R.id.ll_select_close);
            closeView = (TextView) v.findViewById(R.id.tv_close);

            TextView tvLeft = (TextView) v.findViewById(R.id.tv_left);
            TextView tvRight = (TextView) v.findViewById(R.id.tv_right);

            closeView.setOnClickListener(clickListener);
            tvLeft.setOnClickListener(clickListener);
            tvRight.setOnClickListener(clickListener);
        }
        return this;
    }

    private LinearLayout contentLayout;
    private TextView closeView;

    /**
     * Codes sent to the listener are -1 for tv_left, 0 for tv_right and 1 for tv_close; the dialog
     * is dismissed after the callback in every case, with or without a listener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_left:
                    if (listener != null) {
                        listener.onClick(dialog, -1);
                    }
                    dismiss();
                    break;
                case R.id.tv_right:
                    if (listener != null) {
                        listener.onClick(dialog, 0);
                    }
                    dismiss();
                    break;
                case R.id.tv_close:
                    if (listener != null) {
                        listener.onClick(dialog, 1);
                    }
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    public AgreementDialog setListener(DialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Dismisses only while showing, and any exception from dismissing is printed and swallowed.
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

    /**
     * When hasUsed is true only the close control shows, and when it is false only the left/right
     * pair shows; the dialog is shown only if it is built and not already showing.
     */
    public void show(boolean hasUsed) {
        if (hasUsed) {
            contentLayout.setVisibility(View.GONE);
            closeView.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.GONE);
        }

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Unlike dismiss, this also drops the dialog, so a later create builds a new one with fresh
     * views.
     */
    public void release() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
