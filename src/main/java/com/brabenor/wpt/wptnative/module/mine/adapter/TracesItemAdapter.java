/*
 * Renders one goods card for a two-column grid: image, description, price, a bid-status badge, an
 * action tag and an optional countdown. bindItem first works out whether the item is on sale and
 * uses that to grey out text and colours. getShowInfo and getTagsInfo turn the item's type, bid
 * and status flags into TracesGoodsBean results that bindItem applies to views. Badges appear only
 * for type 0 and tags only for types 0 and 7.
 */
package com.brabenor.wpt.wptnative.module.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.TracesGoodsBean;
import com.brabenor.wpt.wptnative.model.TracesModel;
import com.evrenor.library.util.ImageLoadUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class TracesItemAdapter extends BaseSimpleAdapter {

    /**
     * Half the screen width after 30dp of spacing, e.g. 1080px at 3x density gives (1080 - 90) / 2
     * = 495px; with itemHeight it sizes the image load.
     */
    private final int itemWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30)) / 2;
    private final int itemHeight = ConvertUtils.dp2px(216);
    /**
     * Drives the countdown: the label shows 30 seconds minus this value.
     */
    private long elapsedMillis;
    private final SimpleDateFormat countdownFormat = new SimpleDateFormat("HH:mm:ss");

    public TracesItemAdapter(Context context, @Nullable List datas) {
        super(context, R.layout.item_traces_item, datas);
        countdownFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private String formatPrice(TracesModel.DataBean.ItemsBean item) {
        // Type 1 shows the lottery label; every other type shows the currency sign and the
        // thousands-grouped current price.
        if (1 == item.getType()) {
            return "抽奖";
        }
        return mContext.getString(R.string.money_sign) + CommonUtils.formatThousands(item.getNowPrice());
    }

    private TracesGoodsBean getShowInfo(TracesModel.DataBean.ItemsBean item) {
        TracesGoodsBean traceDetail = new TracesGoodsBean();
        // Only bid-on items of type 0 get a badge: the last bidder sees leading while on sale and
        // deal once ended, other bidders see out in either state.
        if (item.isIsBid() && item.getType() == 0) {
            if (item.isIsLastBidder()) {
                traceDetail.setShowHide(true);
                traceDetail.setSaleOrEnd(isOnSale(item) ? "onSale" : "endSale");
                traceDetail.setBidStatus(isOnSale(item) ? "领先" : "成交");
            } else {
                traceDetail.setShowHide(true);
                traceDetail.setSaleOrEnd(isOnSale(item) ? "onSale" : "endSale");
                traceDetail.setBidStatus("出局");
            }
        } else {
            traceDetail.setShowHide(false);
        }
        return traceDetail;
    }

    private TracesGoodsBean getTagsInfo(TracesModel.DataBean.ItemsBean item) {
        TracesGoodsBean tips = new TracesGoodsBean();
        // Removed is checked before status. For type 0 on sale, the last bidder gets a dark look
        // tag and others an orange bid tag, while type 7 on sale gets an orange buy tag. Ended
        // type 7 shows sold out and ended type 0 shows closed, both grey.
        if (item.getType() == 0 || item.getType() == 7) {
            if (item.isIsRemoved()) {//已下架
                tips.setShowHide(true);
                tips.setText("已下架");
                tips.setColor("#999999");
            } else if ("sale".equals(item.getStatus())) { //拍卖中
                if (7 == item.getType()) {
                    tips.setShowHide(true);
                    tips.setText("去购买");
                    tips.setColor("#F46201");
                } else {
                    tips.setShowHide(true);
                    tips.setText(item.isIsLastBidder() ? "去看看" : "去出价");
                    tips.setColor(item.isIsLastBidder() ? "#333333" : "#F46201");
                }
            } else if (7 == item.getType()) {
                tips.setShowHide(true);
                tips.setText("已售完");
                tips.setColor("#999999");
            } else {
                tips.setShowHide(true);
                tips.setText("已截拍");
                tips.setColor("#999999");
            }
        } else {
            tips.setShowHide(false);
        }
        return tips;
    }

    //拍卖中
    private boolean isOnSale(TracesModel.DataBean.ItemsBean item) {
        // A removed item counts as ended even while its status is still sale.
        return "sale".equals(item.getStatus()) && !item.isIsRemoved();
    }

    protected void bindItem(BaseViewHolder helper, TracesModel.DataBean.ItemsBean item) {
        boolean isOnSale = isOnSale(item);
        TextView tvDesc = helper.getView(R.id.tv_desc);
        tvDesc.setText(item.getDesc() + "");
        if (isOnSale) {
            tvDesc.setTextColor(Color.parseColor("#333333"));
        } else {
            tvDesc.setTextColor(Color.parseColor("#999999"));
        }

        long time30s = 30 * 1000;
        long countdown = time30s - elapsedMillis;

        TextView tvSoonEnd = helper.getView(R.id.tv_soonEnd);
        // The label shows only while elapsedMillis is between 1 and 29,999 ms. For example, 12,000
        // elapsed leaves 18,000, shown as 00:00:18 on grey, and 25,000 leaves 5,000, shown on
        // orange because it is 10 seconds or less.
        if (countdown > 0 && elapsedMillis > 0) {
            tvSoonEnd.setVisibility(View.VISIBLE);
            // HH:mm:ss is applied to a duration in UTC, so the hour part does not depend on the
            // device zone offset.
            tvSoonEnd.setText("距截拍：" + countdownFormat.format(countdown));
            if (countdown > 10 * 1000) {
                tvSoonEnd.setBackgroundColor(Color.parseColor("#66333333"));
            } else {
                tvSoonEnd.setBackgroundColor(Color.parseColor("#99f46201"));
            }
        } else {
            tvSoonEnd.setVisibility(View.GONE);
        }

        ImageView rivGoods = helper.getView(R.id.riv_goods);
        ImageLoadUtils.loadImage(mContext, item.getImg(), rivGoods, itemWidth, itemHeight);

        TextView tvPrice = helper.getView(R.id.tv_price);
        tvPrice.setTextColor(Color.parseColor(isOnSale ? "#9e0006" : "#999999"));
        tvPrice.setText(formatPrice(item));

        TracesGoodsBean traceDetail = getShowInfo(item);
        TextView tvBidStatus = helper.getView(R.id.tv_bid_status);
        // Badge colours follow the sale state: reddish while on sale, grey otherwise.
        if (traceDetail.isShowHide()) {
            tvBidStatus.setVisibility(View.VISIBLE);
            if (isOnSale) {
                tvBidStatus.setBackgroundColor(Color.parseColor("#F8F1F1"));
                tvBidStatus.setTextColor(Color.parseColor("#911115"));
            } else {
                tvBidStatus.setBackgroundColor(Color.parseColor("#F2F2F2"));
                tvBidStatus.setTextColor(Color.parseColor("#999999"));
            }
            tvBidStatus.setText(traceDetail.getBidStatus() + "");
        } else {
            tvBidStatus.setVisibility(View.GONE);
        }

        TracesGoodsBean tips = getTagsInfo(item);
        LinearLayout llTips = helper.getView(R.id.ll_tips);
        TextView tvTips = helper.getView(R.id.tv_tips);
        ImageView ivGo = helper.getView(R.id.iv_go);
        if (tips.isShowHide()) {
            String color = tips.getColor();
            llTips.setVisibility(View.VISIBLE);
            if (isOnSale) {
                ivGo.setVisibility(View.VISIBLE);
                // The arrow is chosen by matching the tag colour, red for the orange tags and
                // black for the dark one, and it is hidden whenever the item is not on sale.
                if (ObjectUtils.isNotEmpty(color) && "#F46201".equals(color)) {
                    ivGo.setImageResource(R.mipmap.red_go_icon);
                } else if (ObjectUtils.isNotEmpty(color) && "#333333".equals(color)) {
                    ivGo.setImageResource(R.mipmap.arrow_black_traces_right);
                }
            } else {
                ivGo.setVisibility(View.GONE);
            }
            tvTips.setText(tips.getText() + "");

            // A tag without a colour keeps the text colour the view already had.
            if (ObjectUtils.isNotEmpty(color)) {
                tvTips.setTextColor(Color.parseColor(color));
            }
        } else {
            llTips.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindView(BaseViewHolder holder, Object bean) {
        bindItem(holder, (TracesModel.DataBean.ItemsBean) bean);
    }

}
