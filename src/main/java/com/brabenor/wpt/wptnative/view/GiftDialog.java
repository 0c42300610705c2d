/*
 * Shows gift and promotion pop-ups in one shared, non-cancelable AlertDialog that the constructor
 * builds once, centered and 270dp wide. Each show method inflates a fresh layout and wires its
 * close controls to dismissDialog and its action controls to the GiftClickListener. It then shows
 * the dialog and swaps the layout in as the window content, so only the latest pop-up is visible.
 * setListener must be called before any action control is tapped, because the handlers call the
 * listener directly. dismissDialog hides the dialog for reuse, while releaseDialog drops it.
 */
package com.brabenor.wpt.wptnative.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.model.InitGiftPackModel;
import com.evrenor.library.util.ImageLoadUtils;

public class GiftDialog {

    /**
     * The single dialog reused by every show method; it is null only after releaseDialog.
     */
    private AlertDialog dialog=null;
    private Context context;
    /**
     * Window of the dialog; each show method replaces its content view.
     */
    private Window window;
    private GiftClickListener listener;

    public GiftDialog(Context context){
        this.context=context;
        // The field starts null, so this block runs once per instance and fixes the size and
        // placement for every later pop-up.
        if (dialog == null) {
            // Not cancelable, so a back press or an outside tap does not close it; only
            // dismissDialog or releaseDialog do.
            dialog =
                new AlertDialog.Builder(context,R.style.dialog_common_theme).setCancelable(false).create();
            window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dlg_bottom_style);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Width is 270dp converted to pixels, so it scales with screen density; height follows
            // the content.
            attributes.width = ConvertUtils.dp2px(270);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
    }

    /**
     * 新礼包弹窗
     */
    public void showNewGiftPackDialog(final InitGiftPackModel.DataBean data,final int  pos){
        // Null data shows nothing and leaves any current pop-up as it is.
        if (data!=null){
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_new_gift_pack, null);

            Button button = v.findViewById(R.id.btn_gift_get);
            TextView tv_gift_title = v.findViewById(R.id.tv_gift_title);
            TextView tv_gift_desc = v.findViewById(R.id.tv_gift_desc);
            ImageView iv_gift_close = v.findViewById(R.id.iv_gift_close);
            ImageView iv_gift_img = v.findViewById(R.id.iv_gift_img);
            iv_gift_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });

            // Title and description are parsed as HTML so markup in the text renders; an empty
            // value hides the view instead of leaving a blank line.
            if (ObjectUtils.isNotEmpty(data.getTitle())) {
                tv_gift_title.setVisibility(View.VISIBLE);
                tv_gift_title.setText(Html.fromHtml(data.getTitle()));
            } else {
                tv_gift_title.setVisibility(View.GONE);
            }
            if (ObjectUtils.isNotEmpty(data.getDesc())) {
                tv_gift_desc.setVisibility(View.VISIBLE);
                tv_gift_desc.setText(Html.fromHtml(data.getDesc()));
            } else {
                tv_gift_desc.setVisibility(View.GONE);
            }

            // The action button does not dismiss the dialog; it passes pos and the same data back,
            // leaving closing to the listener.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(pos,data);
                }
            });
            // Without an image URL the image view keeps whatever the layout gives it.
            if (ObjectUtils.isNotEmpty(data.getImg())) {
                ImageLoadUtils.loadImage(context, data.getImg(), iv_gift_img,0,0, R.color.color_ffffff);
            }

            // Empty button text keeps the layout's default label.
            if (ObjectUtils.isNotEmpty(data.getButtonText())){
                button.setText(data.getButtonText());
            }
            // show() comes before setContentView because AlertDialog installs its own layout when
            // first shown, which would replace a view set earlier.
            dialog.show();
            window.setContentView(v);
        }

    }

    /**
     * 设置点击控件的回调
     */
    public void setListener(GiftClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for gift action controls: the old-user, new-user, amount and first Maotai pop-ups
     * use the one-argument form, and the new gift pack pop-up uses the two-argument form.
     */
    public interface GiftClickListener{
        void onClick(int pos);
        void onClick(int pos,InitGiftPackModel.DataBean data);
    }

    /**
     * The second to fourth Maotai pop-ups differ only by layout and share showView, which gives
     * them close controls and no listener callback.
     */
    public void showMaotaiTwoDialog(){
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_gift_maotai_two, null);

        showView(v);
    }

    public void showMaotaiThreeDialog(){
        View v=LayoutInflater.from(context).inflate(R.layout.dialog_gift_maotai_three,null);

        showView(v);
    }

    public void showMaotaiFourDialog(){
        View v=LayoutInflater.from(context).inflate(R.layout.dialog_gift_maotai_four,null);

        showView(v);
    }



    /**
     * Expects both img_close_gift and btn_close in the layout; each only dismisses, so these
     * pop-ups never reach the listener.
     */
    private void showView(View v){
        ImageView closeImg=v.findViewById(R.id.img_close_gift);
        Button btnClose=v.findViewById(R.id.btn_close);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        dialog.show();
        window.setContentView(v);
    }


    /**
     * Reuses the dialog_gift layout with the old-user image and the success hint; the button
     * reports pos to the listener without dismissing.
     */
    public void showOldUserGiftDialog(final int pos){
        View v=LayoutInflater.from(context).inflate(R.layout.dialog_gift,null);
        Button btnReceive=v.findViewById(R.id.btn_receive);
        ImageView logImg=v.findViewById(R.id.img_log);
        ImageView closeImg=v.findViewById(R.id.img_close_gift);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        logImg.setImageResource(R.mipmap.old_user);
        TextView tv_txt=v.findViewById(R.id.txt_hint);
        LinearLayout ll_hint_sucess=v.findViewById(R.id.ll_hint_success);
        ll_hint_sucess.setVisibility(View.VISIBLE);
        TextView txt_hint_context=v.findViewById(R.id.txt_hint_context);
        txt_hint_context.setText(R.string.go_shopping_look_like_baby);
        tv_txt.setText(context.getString(R.string.make_our_old_customers));
        btnReceive.setText(R.string.know_that);
        btnReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(pos);
            }
        });
        dialog.show();
        window.setContentView(v);
    }
    /**
     * Uses the same dialog_gift layout as the old-user pop-up but with the new-user image; the
     * amount is prefixed to a resource string, so an amount of "20" gives "20" followed by that
     * string.
     */
    public void showNewUserGiftDialog(String amount,final int pos){
        View v=LayoutInflater.from(context).inflate(R.layout.dialog_gift,null);

        ImageView logImg=v.findViewById(R.id.img_log);
        logImg.setImageResource(R.mipmap.new_user);
        Button btnReceive=v.findViewById(R.id.btn_receive);
        TextView tv_txt=v.findViewById(R.id.txt_hint);
        ImageView closeImg=v.findViewById(R.id.img_close_gift);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        LinearLayout ll_hint_sucess=v.findViewById(R.id.ll_hint_success);
        ll_hint_sucess.setVisibility(View.VISIBLE);
        TextView txt_hint_context=v.findViewById(R.id.txt_hint_context);
        txt_hint_context.setText(amount+context.getString(R.string.into_the_account));
        tv_txt.setText(context.getString(R.string.get_the_success));
        btnReceive.setText(R.string.immediate_use);
        btnReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(pos);
            }
        });
        dialog.show();
        window.setContentView(v);
    }

    /**
     * Uses the ll_hint section of dialog_gift instead of the success hint: the content shows the
     * amount plus the yuan string, and the title is set as given, even when null or empty.
     */
    public void showAmountGiftDialog(String amount,String title,final int pos){
        View v=LayoutInflater.from(context).inflate(R.layout.dialog_gift,null);
        LinearLayout llHint=v.findViewById(R.id.ll_hint);
        Button btnReceive=v.findViewById(R.id.btn_receive);
        TextView tvContent=v.findViewById(R.id.txt_content);
        TextView tvTitle=v.findViewById(R.id.txt_title);
        ImageView closeImg=v.findViewById(R.id.img_close_gift);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        tvContent.setText(amount+context.getString(R.string.yuan));
        tvTitle.setText(title);
        llHint.setVisibility(View.VISIBLE);
        btnReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(pos);
            }
        });
        dialog.show();
        window.setContentView(v);
    }

    /**
     * Both controls call the same one-argument callback, so the caller tells them apart by the
     * ints passed here. Tapping tv_agreement reports agreement and tapping btn_open reports
     * maoakai, so equal values would make the two taps indistinguishable.
     */
    public void showMaotaiOneDialog(final int maoakai, final int agreement){
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_gift_maotai_one, null);

        ImageView closeImg = v.findViewById(R.id.img_close_gift);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        TextView tvSelect = v.findViewById(R.id.tv_agreement);
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(agreement);
            }
        });
        TextView tvOpen = v.findViewById(R.id.btn_open);
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(maoakai);
            }
        });

        dialog.show();
        window.setContentView(v);
    }

    /**
     * Hides the dialog but keeps it, so any show method can reuse it; it does nothing after
     * releaseDialog.
     */
    public void dismissDialog(){
        if (dialog!=null){
            dialog.dismiss();
        }
    }
    /**
     * Drops the dialog after hiding it; only the constructor builds one, so showing a pop-up again
     * needs a new GiftDialog.
     */
    public void releaseDialog(){
        if (dialog!=null){
            dialog.dismiss();
            dialog=null;
        }
    }
}
