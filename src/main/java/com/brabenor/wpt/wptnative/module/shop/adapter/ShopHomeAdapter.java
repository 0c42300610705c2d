/*
 * Shows a shop's auction items as image cards, each sized to half the screen width, in one of two
 * modes chosen at construction. In countdown mode (type 1) each card shows the hours, minutes and
 * seconds left, worked out from the clock value pushed in through setCurrentTime. In mode 0 inside
 * ShopDetailsActivity, the owner of a loaded shop gets a menu button. The button opens a confirm
 * dialog, then a pin or unpin request, and the result appears in a second tip dialog. Tapping a
 * card opens the item's web page, and loadMoreEnd decides where the service footer goes.
 */
package com.brabenor.wpt.wptnative.module.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.util.ToastHelper;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.CommonModel;
import com.brabenor.wpt.wptnative.model.ShopTodaySaleModel;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.view.WPTPriceView;
import com.brabenor.wpt.wptnative.view.dialog.BottomButtonDialog;
import com.brabenor.wpt.wptnative.view.dialog.DialogClickListener;
import com.evrenor.library.image.ImageLoader;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class ShopHomeAdapter extends BaseSimpleAdapter<ShopTodaySaleModel.DataBean.ItemsBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener {

    private DecimalFormat timeFormat = new DecimalFormat("00");
    /**
     * Clock value in milliseconds, compared against item end times given in seconds; it stays 0
     * until setCurrentTime is first called.
     */
    private long currentTime;

    /**
     * Any other value shows neither the countdown nor the menu button.
     */
    private int displayType;//0:店铺内所有拍品 1：倒计时模式

    private View footerView;
    private final int itemWidth;
    private final int itemHeight;

    /**
     * Both dialogs are created lazily by initDialogs on the first menu tap and reused afterwards.
     */
    private BottomButtonDialog actionDialog;
    private BottomButtonDialog tipDialog;
    /**
     * Set in onItemChildClick before the confirm dialog opens, and read again when the pin
     * response arrives, so it must still point at the same item.
     */
    private int selectedPosition;

    public ShopHomeAdapter(Context context, @Nullable List<ShopTodaySaleModel.DataBean.ItemsBean> data, int type) {
        super(context, R.layout.item_shop_home, data);
        displayType = type;
        // With a 1080 px wide screen at density 3, 27 dp is 81 px, so the width is (1080 - 81) / 2
        // = 499 px after integer division.
        itemWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(27)) / 2;
        itemHeight = ConvertUtils.dp2px(228);
        // The footer is only inflated here; loadMoreEnd decides whether it is attached.
        createFooter();

        setOnItemChildClickListener(this);
        setOnItemClickListener(this);
    }

    /**
     * Hides the view when the URL is null or empty, so a recycled row does not keep a badge from
     * an earlier item.
     */
    private void loadSuperscriptImage(ImageView imageView, String imgUrl) {
        if (ObjectUtils.isEmpty(imgUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(imgUrl).into(imageView);
        }
    }

    private void requestSetTop(final boolean setTop) {
        HashMap<String, String> param = new HashMap<>();
        // Uses selectedPosition rather than a passed item, so the request targets whichever card
        // last opened the menu.
        param.put("saleUri", mData.get(selectedPosition).getSaleUri());
        param.put("act", setTop ? "top" : "cancel");
        WPTHttpManager.getInstance().get("/app/v1.0/salemanage/set-top-today-sale-l", param, CommonModel.class
                , new WPTHttpManager.HttpCallback() {
                    @Override
                    public void onHttpResponse(HttpResponse httpResponse) throws Exception {
                        // 566: 置顶数量已达上限
                        if (httpResponse.getCode() == 566) {
                            tipDialog.setTitle("你已置顶6个拍品，\n需先取消已置顶拍品，才能继续置顶！").show();
                        } else if (httpResponse.getCode() != 0) {
                            ToastHelper.showToast(mContext, ((CommonModel) httpResponse.getData()).getMsg());
                        } else {
                            // On success the item's setTopTime becomes 1 or 0, so the next menu
                            // opened for this item offers the opposite action.
                            if (tipDialog != null) {
                                if (setTop) {
                                    mData.get(selectedPosition).setSetTopTime(1);
                                    tipDialog.setTitle("已成功置顶到店铺首页").show();
                                } else {
                                    mData.get(selectedPosition).setSetTopTime(0);
                                    tipDialog.setTitle("成功取消置顶").show();
                                }
                            } else {
                                ToastHelper.showToast(mContext, "操作成功");
                            }
                        }
                    }
                }, false);
    }

    /**
     * Safe to call on every menu tap because each dialog is only built when its field is still
     * null.
     */
    private void initDialogs() {
        if (actionDialog == null) {
            actionDialog = new BottomButtonDialog()
                    .create(mContext)
                    .setListener(new DialogClickListener() {
                        @Override
                        public void onClick(AlertDialog dialog, int which) {
                            // Only index 0 sends a request, and the confirm button's label picks
                            // pin or unpin. onItemChildClick sets that label just before showing
                            // the dialog.
                            if (which == 0) {
                                String text = actionDialog.getConfirmButton().getText().toString();
                                if (tipDialog != null) {
                                    if ("置顶".equals(text)) {
                                        requestSetTop(true);
                                    } else {
                                        requestSetTop(false);
                                    }
                                }
                            }
                        }
                    });
            actionDialog.getTitleView().setTextColor(Color.parseColor("#FF777777"));
        }

        if (tipDialog == null) {
            tipDialog = new BottomButtonDialog()
                    .create(mContext);
            // Leaves only the dismiss button, so the tip dialog just reports a result.
            tipDialog.getConfirmButton().setVisibility(View.GONE);
            tipDialog.getCancelButton().setText("知道了");
            tipDialog.getTitleView().setTextColor(Color.parseColor("#FF000000"));
        }
    }

    /**
     * Example: 3,723,500 ms gives 1 hour with 123,500 ms left, then 2 minutes with 3,500 ms left,
     * then 3 seconds, so it returns "01", "02", "03". Hours above 99 print with more digits.
     */
    private String[] formatCountdown(long countdown) {
        long hour = countdown / (1000 * 60 * 60);
        countdown = countdown - hour * (1000 * 60 * 60);
        long minute = countdown / (1000 * 60);
        countdown = countdown - minute * (1000 * 60);
        long second = countdown / 1000;

        return new String[]{timeFormat.format(hour), timeFormat.format(minute), timeFormat.format(second)};
    }

    public void createFooter() {
        // Inflated without a parent, so it has no layout params until setFooterView attaches it.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_service, null, false);
        if (mContext instanceof ShopDetailsActivity) {
            footerView.findViewById(R.id.iv_bottom_logo)
                    .setOnClickListener(((ShopDetailsActivity) mContext).onBottomClickListener);
        }
    }

    /**
     * 更新当前时间并刷新倒计时
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
        // Rebinds every row so each countdown is recomputed from the new time.
        notifyDataSetChanged();
    }

    protected void convertItem(BaseViewHolder helper, ShopTodaySaleModel.DataBean.ItemsBean item) {
        WPTPriceView priceView = helper.getView(R.id.wpt_price_view);
        priceView.setPriceRange(item.getStartPrice(), item.getNowPrice(), true);

        TextView tvFilm = (TextView) helper.getView(R.id.tv_film);
        // The label appears only when more than one bidder wins; a value of 0 or 1 hides it.
        if (item.getMultiWins() > 1) {
            tvFilm.setText(item.getMultiWins() + "人中拍");
            tvFilm.setVisibility(View.VISIBLE);
        } else {
            tvFilm.setVisibility(View.GONE);
        }

        LinearLayout llSoonEnd = (LinearLayout) helper.getView(R.id.ll_soonEnd);

        // 拍品角标显示
        ImageView superImg = helper.getView(R.id.img_icon);
        loadSuperscriptImage(superImg, item.getSuperscript());

        // 倒计时模式
        if (displayType == 1) {
            // endTime is in seconds and is scaled to milliseconds to match currentTime.
            long diff = item.getEndTime() * 1000L - currentTime;

            TextView tvHour = (TextView) helper.getView(R.id.tv_hour);
            TextView tvMinute = (TextView) helper.getView(R.id.tv_minute);
            TextView tvSecond = (TextView) helper.getView(R.id.tv_second);

            llSoonEnd.setVisibility(View.VISIBLE);
            // Shows zeros when the sale has ended or no clock value has been pushed yet.
            if (diff <= 0 || currentTime <= 0) {
                tvHour.setText("00");
                tvMinute.setText("00");
                tvSecond.setText("00");
            } else {
                String[] countDown = formatCountdown(diff);

                tvHour.setText(countDown[0]);
                tvMinute.setText(countDown[1]);
                tvSecond.setText(countDown[2]);
            }
        } else {
            // 菜单
            if (displayType == 0 && mContext instanceof ShopDetailsActivity) {
                ImageButton ibMenu = helper.getView(R.id.ib_menu);
                boolean selfShop = ((ShopDetailsActivity) mContext).selfShop;
                boolean shopLoaded = ((ShopDetailsActivity) mContext).shopLoaded;
                // The menu is shown only when the activity flags say this is the user's own shop
                // and its data has loaded.
                if (selfShop && shopLoaded) {
                    // Registering the child click routes taps on the button to onItemChildClick.
                    helper.addOnClickListener(R.id.ib_menu);
                    ibMenu.setVisibility(View.VISIBLE);
                } else {
                    ibMenu.setVisibility(View.GONE);
                }
            }

            // 隐藏倒计时
            llSoonEnd.setVisibility(View.GONE);
        }

        // The hot count weights each like as ten views; for example, 40 views and 3 likes show 70.
        helper.setText(R.id.tv_goods_hot, ((item.getViewNum() + (item.getLikeNum() * 10)) + ""));

        RoundedImageView roundedImageView = helper.getView(R.id.iv_goods);
        CommonUtils.loadRoundedImage(mContext, item.getImg(), roundedImageView, itemWidth, itemHeight);

        helper.setText(R.id.tv_goods_title, item.getContent());
    }

    @Override
    protected void bindView(BaseViewHolder baseViewHolder, ShopTodaySaleModel.DataBean.ItemsBean o) {
        convertItem(baseViewHolder, (ShopTodaySaleModel.DataBean.ItemsBean) o);
    }

    @Override
    public void loadMoreEnd() {
        // Allows a footer to show while the list is empty.
        setHeaderFooterEmpty(true, false);

        if (mContext instanceof ShopDetailsActivity) {
            // 服务说明
            ShopDetailsActivity shopDetailsActivity = (ShopDetailsActivity) mContext;
            // An empty list shows the activity's own service footer. Otherwise the footer goes at
            // the end of the list instead, so only one of the two is visible.
            if (ObjectUtils.isEmpty(mData)) {
                shopDetailsActivity.setFootServerVisible(true);
            } else {
                shopDetailsActivity.setFootServerVisible(false);
                setFooterView(footerView);
            }
        }

        // Passing true asks the base adapter to hide the load-more view once there is nothing more
        // to load.
        super.loadMoreEnd(true);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.ib_menu: {
                initDialogs();

                // The current pin state picks the dialog title and the confirm label that the
                // dialog listener reads back later.
                int setTopTime = mData.get(position).getSetTopTime();
                selectedPosition = position;
                if (setTopTime > 0) {
                    actionDialog.setTitle("确定要将该拍品取消置顶吗？")
                            .setConfirmText("取消置顶");
                } else {
                    actionDialog.setTitle("确定要将该拍品置顶吗？")
                            .setConfirmText("置顶");
                }
                actionDialog.show();
                break;
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The page address is the app's base URL, then "/uri/", then the item's sale URI.
        WebNavigator.getInstance().open(mContext, AppConfig.baseUrl + "/uri/" + mData.get(position).getSaleUri());
    }

    @Override
    public void setWPTEmpView(String descMess, int iconRes, String name) {
        super.setWPTEmpView(descMess, iconRes, name);

        ViewGroup.LayoutParams layoutParams = getEmptyView().getLayoutParams();
        // On a 1920 px tall screen at density 3, 430 dp is 1290 px, leaving a 630 px empty view.
        layoutParams.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(430);
        getEmptyView().setLayoutParams(layoutParams);

        // 设置空页面背景
        if (empView != null) {
            empView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        }
        // 设置网络提示页面的背景
        if (netEmpView != null) {
            netEmpView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        }
    }
}
