/*
 * Shows a picture in a dialog, with a close control: a bundled drawable, an image URL or a fixed
 * share hint. Each instance builds its dialog on the first show method and reuses it afterwards,
 * so the layout picked on that first call stays for the instance's lifetime. The show methods only
 * load the image and return this. Nothing appears until show() is called, as in new
 * ImageDialog().showImage(ctx, id).setOnCloseListener(l).show().
 */
package com.brabenor.wpt.wptnative.view.dialog;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.brabenor.wpt.R;
import com.evrenor.library.image.ImageLoader;

/**
 * 各种图片弹窗
 */

public class ImageDialog {
    /**
     * Never cleared here, so dismiss() followed by show() reopens the same dialog.
     */
    private AlertDialog dialog = null;
    private DialogClickListener listener;
    /**
     * Every layout used must contain tv_close and img_cover, since both are looked up without null
     * checks.
     */
    private View contentView;

    /**
     * Only tv_close clicks are handled: the listener gets the dialog and -1 first, then the dialog
     * is dismissed.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_close:
                    if (null != listener) {
                        listener.onClick(dialog, -1);
                    }
                    ImageDialog.this.dismiss();
                    break;
            }
        }
    };

    /**
     * When a dialog already exists, both arguments are ignored; a contentViewId of 0 picks the
     * default scrolling picture layout.
     */
    private void ensureDialog(Context context, int contentViewId) {
        if (null == dialog) {
            if (contentViewId == 0) contentViewId = R.layout.dialog_scroll_pic;
            dialog = new AlertDialog.Builder(context, R.style.dialog_common_theme).setCancelable(true).create();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dlg_bottom_style);
            window.getDecorView().setPadding(ConvertUtils.dp2px(10), 0, ConvertUtils.dp2px(10), 0);

            WindowManager.LayoutParams attributes = window.getAttributes();
            // The size follows the screen. On a 1080 by 1920 px screen with density 3, 60 dp is
            // 180 px and 200 dp is 600 px, giving a 900 by 1320 px window.
            attributes.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
            attributes.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(200);
            window.setAttributes(attributes);

            contentView = LayoutInflater.from(context).inflate(contentViewId, null);
            dialog.setView(contentView);
            contentView.findViewById(R.id.tv_close).setOnClickListener(closeListener);
        }
    }

    //=====================================
    // 分享操作提示弹窗
    //=====================================
    public ImageDialog showShareTip(Context context) {
        ensureDialog(context, R.layout.dialog_share_pic);
        // Back press and outside taps no longer close it, and because the dialog is reused this
        // stays in effect for later calls on this instance. If a dialog was built earlier with the
        // default layout, it is not swapped for the share layout.
        dialog.setCancelable(false);

        // Loads the bundled hint at 240 by 300 dp, center-cropped, with a flat color shown until
        // the image is ready.
        ImageLoader.with(context).load(Integer.valueOf(R.mipmap.share_tip)).placeholder(R.color.color_eeeeee).resize(ConvertUtils.dp2px(240), ConvertUtils.dp2px(300)).centerCrop().into((ImageView) contentView.findViewById(R.id.img_cover));
        return this;
    }

    //=====================================
    // 展示一张图片
    //=====================================
    public ImageDialog showImage(Context context, @DrawableRes int resId) {
        ensureDialog(context, 0);

        ImageLoader.with(context).load(Integer.valueOf(resId)).placeholder(R.color.color_eeeeee).fitCenter().resize(Integer.MIN_VALUE, Integer.MIN_VALUE).into((ImageView) contentView.findViewById(R.id.img_cover));
        return this;
    }

    public ImageDialog showImageUrl(Context context, String url) {
        ensureDialog(context, 0);
        ImageLoader.with(context).load(url).placeholder(R.color.color_eeeeee).fitCenter().resize(Integer.MIN_VALUE, Integer.MIN_VALUE).into((ImageView) contentView.findViewById(R.id.img_cover));
        return this;
    }

    //=====================================
    // 关闭弹框点击事件
    //=====================================
    public ImageDialog setOnCloseListener(DialogClickListener listener) {
        // Replaces any earlier listener; with null, the close view only dismisses the dialog.
        this.listener = listener;
        return this;
    }

    public void show() {
        try {
            // A no-op until a show method has built the dialog, or while the dialog is already on
            // screen.
            if (null != dialog && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置图片的外边距，单位 dp
     */
    public void setCoverMargin(int left, int top, int right, int bottom) {
        // Does nothing before a show method has inflated the layout. Each value is converted from
        // dp to px, and the cast expects img_cover to sit in a FrameLayout.
        if (null != contentView) {
            ImageView imgCover = (ImageView) contentView.findViewById(R.id.img_cover);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imgCover.getLayoutParams();
            params.setMargins(ConvertUtils.dp2px(left), ConvertUtils.dp2px(top), ConvertUtils.dp2px(right), ConvertUtils.dp2px(bottom));
            imgCover.setLayoutParams(params);
        }
    }

    public void dismiss() {
        try {
            // Hides the dialog but keeps it and its content view for reuse.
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

}
