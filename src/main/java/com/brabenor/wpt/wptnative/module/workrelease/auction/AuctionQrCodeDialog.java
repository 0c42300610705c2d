/*
 * Shows a bottom dialog with a title, a tip line built from a name, and an image loaded from a
 * URL. Long-pressing the image opens a menu, and one of its entries saves the image from that same
 * URL. An ordinary close calls the dismiss listener and also dismisses the AuctionCategoryDialog
 * passed to init. Closing through the left button suppresses both of those calls by clearing
 * notifyOnDismiss, which onDismiss reads and then resets. init must precede showQrCode, since
 * showQrCode writes into views that only init creates.
 */
package com.brabenor.wpt.wptnative.module.workrelease.auction;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.util.ShareUtils;
import com.brabenor.wpt.wptnative.view.dialog.ChatMenuDialog;
import com.brabenor.wpt.wptnative.view.dialog.DialogClickListener;
import com.evrenor.library.util.ImageLoadUtils;

public class AuctionQrCodeDialog implements DialogInterface.OnDismissListener {

    private AlertDialog dialog = null;
    private View contentView;
    private TextView titleView, tipView;
    private ImageView qrCodeView;
    private AuctionDismissListener dismissListener;
    private AuctionCategoryDialog callback;
    private String qrCodeUrl;

    /**
     * Read and then set back to true in onDismiss, so clearing it silences only one close.
     */
    private boolean notifyOnDismiss = true;

    /**
     * The listener and callback are replaced on every call, but the views and handlers are created
     * only on the first call.
     */
    public AuctionQrCodeDialog init(final Context context, final AuctionDismissListener dismissListener, AuctionCategoryDialog callback) {
        this.callback = callback;
        this.dismissListener = dismissListener;
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.dialog_common_theme)
                    .setCancelable(true)
                    .create();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.animation_right);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_auction_qrcode, null, false);
            dialog.setView(contentView);
            // Every way of closing, whether back, an outside touch or dismiss(), passes through
            // onDismiss.
            dialog.setOnDismissListener(this);

            titleView = (TextView) contentView.findViewById(R.id.tv_title);
            tipView = (TextView) contentView.findViewById(R.id.tv_top);
            qrCodeView = (ImageView) contentView.findViewById(R.id.img_qrcode);

            qrCodeView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new ChatMenuDialog().createWithButtons(context, "", "", "保存到相册", "取消")
                            .setListener(new DialogClickListener() {
                                @Override
                                public void onClick(AlertDialog dialog, int index) {
                                    // Only index 2 triggers saving. qrCodeUrl is read at tap time,
                                    // so the save uses whatever URL was shown most recently.
                                    if (index == 2) {
                                        ShareUtils.saveImageFromUrl(context, qrCodeUrl);
                                    }
                                }
                            })
                            .show();
                    // Returning false does not report the long click as consumed.
                    return false;
                }
            });

            contentView.findViewById(R.id.tv_leftBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is cleared before closing so that onDismiss skips both the listener
                    // and the callback.
                    notifyOnDismiss = false;
                    dismiss();
                }
            });
        }
        return this;
    }

    /**
     * Requires init first, because the text and image views are null before it runs. The image and
     * texts are updated even when the dialog is already visible; only the show call is skipped.
     */
    public void showQrCode(Context context, String authName, String url) {
        this.qrCodeUrl = url;
        ImageLoadUtils.loadImage(context, qrCodeUrl, qrCodeView);
        titleView.setText(authName);
        tipView.setText("开通【" + authName + "】上传权限，请联系审核人员");
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public boolean isShowing() {
        return (dialog != null && dialog.isShowing());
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

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null && notifyOnDismiss) {
            dismissListener.onDismiss();
        }
        // An ordinary close also dismisses the linked category dialog, so both close together.
        if (callback != null && notifyOnDismiss) {
            callback.dismiss();
        }
        // notifyOnDismiss重置
        notifyOnDismiss = true;
    }

}
