/*
 * Lists preview lots with image, heat score, title, an optional superscript icon and a countdown
 * to opening measured against a server time that callers pass to setServerTime. When built with
 * showMenu, each row gets a menu button. Tapping it stores the row position and opens a confirm
 * dialog, whose confirm action sends that row's saleUri to the pin-to-top endpoint and then shows
 * a success dialog. Tapping a row opens its sale page through WebNavigator. The countdown is
 * computed once per bind, so it changes only when setServerTime redraws the list.
 */
package com.brabenor.wpt.wptnative.module.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.util.ToastHelper;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.CommonModel;
import com.brabenor.wpt.wptnative.model.PreviewGoodsBean;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.brabenor.wpt.wptnative.view.dialog.BottomButtonDialog;
import com.brabenor.wpt.wptnative.view.dialog.DialogClickListener;
import com.evrenor.library.image.ImageLoader;
import com.evrenor.library.util.ImageLoadUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class PreviewGoodsAdapter extends BaseSimpleAdapter<PreviewGoodsBean, BaseViewHolder>
        implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Pads to at least two digits, so 5 becomes "05" and 123 stays "123".
     */
    private DecimalFormat timeFormat = new DecimalFormat("00");
    private boolean showMenu;
    /**
     * Both dialogs are built only when showMenu is true; otherwise they stay null and menu clicks
     * do nothing.
     */
    private BottomButtonDialog topDialog, successDialog;
    /**
     * Server time in milliseconds. Until setServerTime is called it is 0, which makes every row
     * show 00:00:00.
     */
    private long serverTime;
    /**
     * The menu click writes this and requestSetTop reads it later when the dialog is confirmed, so
     * the request goes to whichever row is at that index at that moment.
     */
    private int selectedPosition;

    public PreviewGoodsAdapter(Context context, @Nullable List<PreviewGoodsBean> data, boolean showMenu) {
        super(context, R.layout.item_preview_goods, data);
        // The adapter acts as its own item and child-click listener, so the handlers below receive
        // all taps.
        setOnItemChildClickListener(this);
        setOnItemClickListener(this);
        this.showMenu = showMenu;

        if (this.showMenu) {
            showTopDialogs();
        }
    }

    /**
     * Each dialog is created only if still null, so repeated calls reuse the existing dialogs.
     */
    private void showTopDialogs() {
        if (topDialog == null) {
            topDialog = new BottomButtonDialog().create(mContext)
                    .setTitle("确定要将该拍品置顶吗？")
                    .setConfirmText("置顶")
                    .setListener(new DialogClickListener() {
                        @Override
                        public void onClick(AlertDialog dialog, int which) {
                            // Only a which value of 0 sends the pin request.
                            if (which == 0) {
                                requestSetTop();
                            }
                        }
                    });
            topDialog.getTitleView().setTextColor(Color.parseColor("#FF777777"));
        }

        if (successDialog == null) {
            successDialog = new BottomButtonDialog().create(mContext)
                    .setTitle("已成功置顶到店铺首页");
            // With the confirm button hidden, the relabelled cancel button is the dialog's only
            // action.
            successDialog.getConfirmButton().setVisibility(View.GONE);
            successDialog.getCancelButton().setText("知道了");
            successDialog.getTitleView().setTextColor(Color.parseColor("#FF000000"));
        }
    }

    private void loadSuperscript(ImageView ivSuperScript, String printUrl) {

        // The superscript is handled only when the host is ShopDetailsActivity. In any other host
        // the icon's visibility is left as the layout or a recycled row set it.
        if (mContext instanceof ShopDetailsActivity) {
            if (ObjectUtils.isEmpty(printUrl)){
                ivSuperScript.setVisibility(View.GONE);
            }else {
                ivSuperScript.setVisibility(View.VISIBLE);
                ImageLoader.with(mContext).load(printUrl).into(ivSuperScript);
            }
        }
    }

    private void requestSetTop() {
        HashMap<String, String> params = new HashMap<>();
        // The position stored by the last menu click picks the lot.
        params.put("saleUri", mData.get(selectedPosition).getSaleUri());
        WPTHttpManager.getInstance().get("/app/v1.0/shop/set-preview-top-l",
                params, CommonModel.class, new WPTHttpManager.HttpCallback() {
                    @Override
                    public void onHttpResponse(HttpResponse response) throws Exception {
                        // Only response code 0 gives feedback. The toast is used only if the
                        // success dialog was never built.
                        if (response.getCode() == 0) {
                            if (successDialog != null) {
                                successDialog.show();
                            } else {
                                ToastHelper.showToast(mContext, "操作成功");
                            }
                        }
                    }
                });
    }

    // Splits milliseconds into hours, minutes and seconds; hours are not wrapped at 24
    private String[] formatCountdown(long countdown) {
        // Example: 3,723,500 ms gives h = 1, m = (3,723,500 − 3,600,000) / 60,000 = 2, and s =
        // (123,500 − 120,000) / 1,000 = 3, shown as "01", "02", "03". Leftover milliseconds are
        // dropped by integer division.
        Integer ONE_SECOND = 1000;
        Integer ONE_MINUTE = ONE_SECOND.intValue() * 60;
        Integer ONE_HOUR = ONE_MINUTE.intValue() * 60;

        Long h = countdown / ONE_HOUR.intValue();
        Long m = (countdown - h * ONE_HOUR.intValue()) / ONE_MINUTE.intValue();
        Long s = (countdown - h * ONE_HOUR.intValue() - ONE_MINUTE.intValue() * m) / ONE_SECOND.intValue();

        String[] arr = new String[3];
        arr[0] = timeFormat.format(h);
        arr[1] = timeFormat.format(m);
        arr[2] = timeFormat.format(s);

        return arr;
    }

    /**
     * Redrawing every row makes each countdown use the new time.
     */
    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
        notifyDataSetChanged();
    }

    protected void showGoods(BaseViewHolder viewHolder, PreviewGoodsBean item) {
        // Heat is likes × 10 + views. For example, 3 likes and 25 views show 55.
        viewHolder.setText(R.id.tv_goods_hot, (item.getLikeNum() * 10 + item.getViewNum()) + "");
        ImageLoadUtils.loadImage(mContext, item.getImg(), (ImageView) viewHolder.getView(R.id.iv_goods));

        ImageView img = (ImageView) viewHolder.getView(R.id.img_icon);
        loadSuperscript(img, item.getSuperscript());

        viewHolder.setText(R.id.tv_goods_title, item.getContent());

        ImageButton menu = (ImageButton) viewHolder.getView(R.id.ib_menu);
        // The child-click registration happens only with the menu enabled, so hidden buttons never
        // reach onItemChildClick.
        if (showMenu) {
            viewHolder.addOnClickListener(R.id.ib_menu);
            menu.setVisibility(View.VISIBLE);
        } else {
            menu.setVisibility(View.GONE);
        }

        // openTime is multiplied by 1000 to compare with the millisecond server time. The 1000L
        // literal keeps the product in long arithmetic.
        long countdown = item.getOpenTime() * 1000L - serverTime;
        TextView tvHour = (TextView) viewHolder.getView(R.id.tv_hour);
        TextView tvMinute = (TextView) viewHolder.getView(R.id.tv_minute);
        TextView tvSecond = (TextView) viewHolder.getView(R.id.tv_second);

        // A lot that has already opened, or a server time that was never set, shows zeros instead
        // of a negative or bogus countdown.
        if (countdown > 0 && serverTime > 0) {
            String[] arr = formatCountdown(countdown);

            tvHour.setText(arr[0]);
            tvMinute.setText(arr[1]);
            tvSecond.setText(arr[2]);
        } else {
            tvHour.setText("00");
            tvMinute.setText("00");
            tvSecond.setText("00");
        }
    }

    @Override
    protected void bindView(BaseViewHolder helper, PreviewGoodsBean item) {
        showGoods(helper, (PreviewGoodsBean) item);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // Only the menu button is handled. It needs topDialog, which exists only in menu mode.
            case R.id.ib_menu:
                if (topDialog != null) {
                    selectedPosition = position;
                    topDialog.show();
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The sale page address is the configured prefix followed by the item's saleUri.
        WebNavigator.getInstance().open(mContext, UrlConfig.uriPrefix + mData.get(position).getSaleUri());
    }
}
