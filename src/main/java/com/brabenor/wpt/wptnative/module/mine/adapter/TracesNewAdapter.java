/*
 * Binds a two-column browsing-history grid in which day header rows sit between product cards, and
 * picks each row's layout from whether the item carries a day header. Each header records its
 * adapter position in dayPositions, and each card reads it back to choose left-column or
 * right-column margins, so a day's header has to be bound before its cards. currentTime, pushed in
 * through setCurrentTime, drives a countdown on each card that fixes a local end time on first
 * bind. At the exact end moment a status request may reset that countdown and rebind every row.
 * Price, bid-status badge and action button are all derived from the item's type, status and
 * removal flags.
 */
package com.brabenor.wpt.wptnative.module.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brabenor.wpt.R;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.model.BidSaleStateModel;
import com.brabenor.wpt.wptnative.model.TracesGoodsBean;
import com.brabenor.wpt.wptnative.model.TracesModel;
import com.brabenor.wpt.wptnative.view.WPTPriceView;

import java.util.HashMap;
import java.util.List;

public class TracesNewAdapter extends BaseSimpleAdapter<TracesModel.DataBean.ItemsBean, BaseViewHolder> {

    /**
     * 当前时间
     */
    private long currentTime;
    /**
     * Image width passed to loadRoundedImage: half of the screen width after 30dp of margins. For
     * example, a 1080px screen at density 3 gives (1080 - 90) / 2 = 495px.
     */
    private final int itemWidth;
    private final int imageHeight;

    /**
     * Maps each item's day value to the layout position where that day's header row was last
     * bound; entries are overwritten on every header rebind and never removed.
     */
    private HashMap<Integer, Integer> dayPositions = new HashMap<>();

    public TracesNewAdapter(Context context, @Nullable List data) {
        super(context, data);

        itemWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30)) / 2;
        imageHeight = ConvertUtils.dp2px(216);

        // The delegate asks getViewType for each row, and the 0 or 1 it returns must match the
        // layout types registered just below.
        setMultiTypeDelegate(new MultiTypeDelegate<TracesModel.DataBean.ItemsBean>() {
            @Override
            protected int getItemType(TracesModel.DataBean.ItemsBean tracesBean) {
                return getViewType(tracesBean);
            }
        });
        getMultiTypeDelegate()
                .registerItemType(0, R.layout.item_traces_date)//日期布局
                .registerItemType(1, R.layout.item_traces_item);//商品布局
    }


    /**
     * 获取布局类型， 0 是日期布局
     *
     * @param tracesBean
     * @return
     */
    protected int getViewType(TracesModel.DataBean.ItemsBean tracesBean) {
        // A null or empty day header marks a product row (1); any non-empty header marks a date
        // row (0).
        if (ObjectUtils.isEmpty(tracesBean.getDayHeader())) {
            return 1;
        } else {
            return 0;
        }
    }


    /**
     * Each new time rebinds every row, so every visible countdown is recomputed against it.
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
        notifyDataSetChanged();
    }

    /**
     * True only for a type 0 item that is not removed and has isPreview equal to 1; any exception
     * from the getters yields false.
     */
    private boolean isPreview(TracesModel.DataBean.ItemsBean bean) {
        try {
            if (bean.getType() == 0 && !bean.isIsRemoved() && bean.getIsPreview() == 1) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 在售
     *
     * @param bean
     * @return
     */
    private boolean isOnSale(TracesModel.DataBean.ItemsBean bean) {
        // Only the exact status string sale counts, and a removed item is not on sale whatever its
        // status.
        if ("sale".equals(bean.getStatus()) && !bean.isIsRemoved()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否显示右侧小按钮
     *
     * @param bean
     * @return
     */
    private TracesGoodsBean buildButtonInfo(TracesModel.DataBean.ItemsBean bean) {
        // The checks run in order: preview first, then removed, then on sale or ended, for types 0
        // and 7 only, and every other type hides the button. For example, a type 0 item on sale
        // where the user is the last bidder gets 去看看 in #333333, and otherwise 去出价 in #F46201. The
        // color chosen here also selects the arrow icon in bindItem.
        TracesGoodsBean goodsBean = new TracesGoodsBean();
        if (isPreview(bean)) {//预展
            goodsBean.setShowHide(true);
            goodsBean.setText("去看看");
            goodsBean.setColor("#333333");
        } else if (bean.getType() == 0 || bean.getType() == 7) {//拍卖
            if (bean.isIsRemoved()) {//下架
                goodsBean.setShowHide(true);
                goodsBean.setText("已下架");
                goodsBean.setColor("#999999");
            } else if ("sale".equals(bean.getStatus())) {
                if (7 == bean.getType()) {//一口价
                    goodsBean.setShowHide(true);
                    goodsBean.setText("去购买");
                    goodsBean.setColor("#F46201");
                } else {//拍卖
                    goodsBean.setShowHide(true);
                    goodsBean.setText(bean.isIsLastBidder() ? "去看看" : "去出价");
                    goodsBean.setColor(bean.isIsLastBidder() ? "#333333" : "#F46201");
                }
            } else {//结束
                if (7 == bean.getType()) {//一口价
                    goodsBean.setShowHide(true);
                    goodsBean.setText("已售完");
                    goodsBean.setColor("#999999");
                } else {//拍卖
                    goodsBean.setShowHide(true);
                    goodsBean.setText("已截拍");
                    goodsBean.setColor("#999999");
                }
            }
        } else {//非拍卖
            goodsBean.setShowHide(false);
        }
        return goodsBean;
    }

    /**
     * 竞拍状态按钮
     *
     * @param bean
     * @return
     */
    private TracesGoodsBean buildBidInfo(TracesModel.DataBean.ItemsBean bean) {
        // Only type 0 items the user has bid on get a badge: the leading bidder sees 领先 while on
        // sale and 成交 afterwards, and any other bidder sees 出局.
        TracesGoodsBean goodsBean = new TracesGoodsBean();
        if (bean.isIsBid() && bean.getType() == 0) {//是竞拍，且是竞拍
            if (bean.isIsLastBidder()) {//是领先
                goodsBean.setShowHide(true);
                goodsBean.setSaleOrEnd(isOnSale(bean) ? "onSale" : "endSale");
                goodsBean.setBidStatus(isOnSale(bean) ? "领先" : "成交");
            } else {//不是领先
                goodsBean.setShowHide(true);
                goodsBean.setSaleOrEnd(isOnSale(bean) ? "onSale" : "endSale");
                goodsBean.setBidStatus("出局");
            }
        } else {
            goodsBean.setShowHide(false);
        }
        return goodsBean;
    }

    @Override
    protected void bindView(BaseViewHolder helper, TracesModel.DataBean.ItemsBean bean) {
        bindItem(helper, bean);
    }

    protected void bindItem(BaseViewHolder helper, TracesModel.DataBean.ItemsBean bean) {
        // The same position serves both to register a header in dayPositions and to work out a
        // card's column parity.
        int layoutPosition = helper.getLayoutPosition();

        boolean sale;
        //info
        switch (helper.getItemViewType()) {
            case 0:
                //日期布局
                View spaceView = helper.getView(R.id.view_space);
                // The spacer above a header is hidden only when the header sits at layout position
                // 1; every other header keeps the gap.
                if (1 == helper.getLayoutPosition()) {
                    spaceView.setVisibility(View.GONE);
                } else {
                    spaceView.setVisibility(View.VISIBLE);
                }
                helper.setText(R.id.tv_date, bean.getDayHeader());
                // Recording the header position here is what lets that day's product rows, bound
                // after it, work out their column.
                dayPositions.put(bean.getDay(), layoutPosition);
                break;
            case 1:
                helper.addOnClickListener(R.id.convertView);
                TextView tv_desc = helper.getView(R.id.tv_desc);
                LinearLayout convertView = helper.getView(R.id.convertView);
                //计算 leftMargin 和rightMargin
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) convertView.getLayoutParams();
                // The parity of the distance from the day header picks the column. With the header
                // at 3, the card at 4 (distance 1) gets 10dp left and 5dp right, and the card at 5
                // (distance 2) gets 5dp left and 10dp right. If no header position is recorded for
                // this day, unboxing the null throws and the catch leaves the previous margins in
                // place.
                Integer dayPosition = dayPositions.get(bean.getDay());
                try {
                    int margin = layoutPosition - dayPosition;
                    if (margin > 0 && margin % 2 == 0) {
                        layoutParams.leftMargin = ConvertUtils.dp2px(5);
                        layoutParams.rightMargin = ConvertUtils.dp2px(10);
                    } else {
                        layoutParams.leftMargin = ConvertUtils.dp2px(10);
                        layoutParams.rightMargin = ConvertUtils.dp2px(5);
                    }
                    convertView.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // sale selects the dark or grey colors used below for the description, price and
                // badge.
                sale = isOnSale(bean);
                //============================================== 下架 ↓↓↓================================================
                tv_desc.setText("" + bean.getDesc());
                if (sale) {//在售
                    tv_desc.setTextColor(Color.parseColor("#333333"));
                } else {
                    tv_desc.setTextColor(Color.parseColor("#999999"));
                }
                //距离截拍
                TextView tv_soonEnd = helper.getView(R.id.tv_soonEnd);
                // Only type 0 items with a positive leftTime get a countdown. The local end time
                // is fixed once from currentTime, and leftTime is not applied again until
                // requestSaleStatus sets endTime back to 0. Example: currentTime 1000 and leftTime
                // 1200 give endTime 2200; the remaining 1200 is within 1800 and above 600, so the
                // label shows on the grey background.
                if (bean.getLeftTime() > 0 && bean.getType() == 0) {
                    if (bean.getEndTime() <= 0) {//本地结束时间为0，就用剩余时间设置本地结束时间
                        bean.setEndTime(currentTime + bean.getLeftTime());
                    }
                    if (bean.getEndTime() - currentTime <= 1800) {//距离截拍小于等于30分钟显示
                        long end = bean.getEndTime() - currentTime;
                        if (end <= 0) {
                            // The server check fires only when the remaining value is exactly 0 at
                            // bind time; a negative value only hides the label.
                            if (end == 0) {//服务器校验实际是否结束
                                requestSaleStatus(bean);
                            }
                            tv_soonEnd.setVisibility(View.GONE);
                        } else {
                            tv_soonEnd.setVisibility(View.VISIBLE);
                            tv_soonEnd.setText("距截拍：" + CommonUtils.formatDuration((int) end));
                            if (end > 10 * 60) {
                                tv_soonEnd.setBackgroundColor(Color.parseColor("#66333333"));
                            } else {
                                //10分钟为红色
                                tv_soonEnd.setBackgroundColor(Color.parseColor("#99f46201"));
                            }
                        }
                    } else {
                        tv_soonEnd.setVisibility(View.GONE);
                    }
                } else {
                    tv_soonEnd.setVisibility(View.GONE);
                }
                CommonUtils.loadRoundedImage(mContext, bean.getImg(), (RoundedImageView) helper.getView(R.id.riv_goods), itemWidth, imageHeight);
                //价格
                WPTPriceView wptPriceView = helper.getView(R.id.wpt_price_view);
                bindPrice(wptPriceView, bean, sale);

                //============================================== 竞拍状态-按钮 ↓↓↓================================================
                TracesGoodsBean tracesGoodsBean = buildBidInfo(bean);
                TextView tv_bid_status = helper.getView(R.id.tv_bid_status);
                if (tracesGoodsBean.isShowHide()) {//竞拍状态按钮显示
                    tv_bid_status.setVisibility(View.VISIBLE);
                    if (sale) {//在售
                        tv_bid_status.setBackgroundColor(Color.parseColor("#F8F1F1"));
                        tv_bid_status.setTextColor(Color.parseColor("#911115"));
                    } else {
                        tv_bid_status.setBackgroundColor(Color.parseColor("#F2F2F2"));
                        tv_bid_status.setTextColor(Color.parseColor("#999999"));
                    }
                    tv_bid_status.setText("" + tracesGoodsBean.getBidStatus());
                } else {
                    tv_bid_status.setVisibility(View.GONE);
                }

                //============================================== 还有一个小按钮 ↓↓↓================================================
                TracesGoodsBean buildButtonInfo = buildButtonInfo(bean);
                LinearLayout traces_item_tips = helper.getView(R.id.ll_tips);
                TextView tv_tips = helper.getView(R.id.tv_tips);
                ImageView iv_go = helper.getView(R.id.iv_go);
                // The arrow follows the button. Preview rows get the black arrow. On-sale rows get
                // the red icon for #F46201 and the black arrow for #333333, and any other color
                // keeps whatever image the recycled view held. Ended rows hide the arrow.
                if (buildButtonInfo.isShowHide()) {
                    String text_btn_color = buildButtonInfo.getColor();
                    traces_item_tips.setVisibility(View.VISIBLE);
                    if (isPreview(bean)) {//预览
                        iv_go.setVisibility(View.VISIBLE);
                        iv_go.setImageResource(R.mipmap.arrow_black_traces_right);
                    } else if (sale) {//在售
                        iv_go.setVisibility(View.VISIBLE);

                        if (ObjectUtils.isNotEmpty(text_btn_color) && "#F46201".equals(text_btn_color)) {
                            iv_go.setImageResource(R.mipmap.red_go_icon);
                        } else if (ObjectUtils.isNotEmpty(text_btn_color) && "#333333".equals(text_btn_color)) {
                            iv_go.setImageResource(R.mipmap.arrow_black_traces_right);
                        }
                    } else {//结束
                        iv_go.setVisibility(View.GONE);
                    }
                    tv_tips.setText("" + buildButtonInfo.getText());
                    // The color is parsed only when one was set.
                    if (ObjectUtils.isNotEmpty(text_btn_color)) {
                        tv_tips.setTextColor(Color.parseColor(text_btn_color));
                    }
                } else {
                    traces_item_tips.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void bindPrice(WPTPriceView wptPriceView, TracesModel.DataBean.ItemsBean bean, boolean isOnSale) {
        // Type 1 shows the fixed text 抽奖 instead of a price; type 7 and every other type show
        // startPrice to nowPrice and differ only in the boolean passed to WPTPriceView.
        if (1 == bean.getType()) {
            wptPriceView.setPriceTextWithColor("抽奖", isOnSale ? R.color.color_911115 : R.color.color_999999);
        } else if (7 == bean.getType()) {
            wptPriceView.setPriceRangeWithColor(bean.getStartPrice(), bean.getNowPrice(), false, isOnSale ? R.color.color_911115 : R.color.color_999999);
        } else {
            wptPriceView.setPriceRangeWithColor(bean.getStartPrice(), bean.getNowPrice(), true, isOnSale ? R.color.color_911115 : R.color.color_999999);
        }
    }

    //如果已经到结束时间，去重新请求服务器状态
    private void requestSaleStatus(TracesModel.DataBean.ItemsBean tracesBean) {
        // The sale status is queried by the item's uri.
        String tag = "/app/v1.0/sale/status";
        HashMap<String, String> map = new HashMap<>();
        map.put("saleUri", tracesBean.getUri());
        WPTHttpManager.getInstance().get(tag, map, BidSaleStateModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse httpResponse) throws Exception {
                // Only a success code that carries data is acted on. The remaining time is the
                // server end time minus the server's now, so the device clock plays no part. A
                // positive remainder clears endTime so the next bind rebuilds it as currentTime
                // plus the new leftTime, while a zero or negative remainder leaves the item
                // unchanged.
                if (httpResponse.getCode() == 0) {//成功
                    BidSaleStateModel model = (BidSaleStateModel) httpResponse.getData();
                    if (ObjectUtils.isNotEmpty(model.getData())) {
                        long leftTime = model.getData().getEndTime() - model.getNowTime();
                        if (leftTime > 0) {//未结束
                            //用服务器剩余时间重置本地倒计时
                            tracesBean.setEndTime(0);
                            tracesBean.setLeftTime((int) leftTime);
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Uses the traces empty icon with no text and sizes the empty view to the screen height minus
     * 250dp. It also paints the empty and network-error views white whenever they exist.
     */
    @Override
    public void setWPTEmpView(String type) {
        super.setWPTEmpView(type, R.mipmap.emp_traces_icon, "", 0, true);
        ViewGroup.LayoutParams layoutParams = getEmptyView().getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(250);
        getEmptyView().setLayoutParams(layoutParams);
        if (empView != null) {
            empView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        }
        if (netEmpView != null) {
            netEmpView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        }
    }
}
