/*
 * Binds liked-sale cards from LikeSaleListModel items: description, cover, countdown badge, price
 * or notice label, bid-status tag, tips text and arrow. Notice items (isNotice 1) and preview
 * items take their own display paths. Most other choices rest on isBiddable, which compares
 * endTime with the shared currentTime field. The adapter is its own item-click listener and opens
 * the tapped item's uri in a page with a source tag. Time updates go through updateCurrentTime,
 * which can skip the full rebind.
 */
package com.brabenor.wpt.wptnative.module.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brabenor.wpt.R;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.LikeSaleListModel;
import com.brabenor.wpt.wptnative.view.WPTPriceView;

import java.util.List;

public class LikeSaleAdapter extends BaseSimpleAdapter implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Shared clock for every row; while it is 0, any non-removed item with a positive endTime
     * counts as biddable.
     */
    private long currentTime;
    private final int itemWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30)) / 2;
    private final int itemHeight = ConvertUtils.dp2px(216);

    public LikeSaleAdapter(Context context, @Nullable List data) {
        super(context, R.layout.item_like_sale, data);
        // Registers the adapter itself so taps reach onItemClick below.
        setOnItemClickListener(this);
    }

    public void setCurrentTime(long currentTime) {
        updateCurrentTime(currentTime, true);
    }

    /**
     * With isRefresh false only the field changes; rows already on screen keep their old countdown
     * until they are next bound.
     */
    public void updateCurrentTime(long currentTime, boolean isRefresh) {
        this.currentTime = currentTime;
        if (isRefresh) {
            notifyDataSetChanged();
        }
    }

    protected void convertItem(BaseViewHolder helper, LikeSaleListModel.DataBean.ItemsBean item) {
        // 拍卖物描述
        TextView tv_desc = helper.getView(R.id.tv_desc);
        tv_desc.setText(getDescText(item));

        // 商品大图
        RoundedImageView iv_good = helper.getView(R.id.riv_goods);
        CommonUtils.loadRoundedImage(mContext, item.getImg(), iv_good, itemWidth, itemHeight);

        // 即将结束
        TextView tv_soon_end = helper.getView(R.id.tv_soonEnd);
        setSoonEndText(item, tv_soon_end);

        // 拍卖价格信息
        WPTPriceView v_price = helper.getView(R.id.wpt_price_view);
        setPriceView(item, v_price);

        // 是否领先
        final TextView tv_bid_status = helper.getView(R.id.tv_bid_status);
        TextView tv_tips_txt = helper.getView(R.id.tv_tips_txt);
        ImageView iv_tips_go = helper.getView(R.id.iv_tips_go);
        setBidStatus(item, tv_bid_status);
        setTipsText(item, tv_tips_txt);
        // The black arrow goes to lottery, sealed-bid, leader and notice items, and the red arrow
        // to a plain auction the user is not leading. The preview check below can override this
        // choice.
        if (1 == item.getType() || 4 == item.getType() || item.isIsLastBidder() || 1 == item.getIsNotice()) {
            iv_tips_go.setImageResource(R.mipmap.arrow_black_traces_right);
        } else {
            iv_tips_go.setImageResource(R.mipmap.red_go_icon);
        }

        // Preview items always show the black arrow; otherwise the arrow is visible only while the
        // item is still biddable.
        if (isPreview(item)) {
            iv_tips_go.setImageResource(R.mipmap.arrow_black_traces_right);
            iv_tips_go.setVisibility(View.VISIBLE);
        } else {
            if (isBiddable(item)) {
                iv_tips_go.setVisibility(View.VISIBLE);
            } else {
                iv_tips_go.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 是否领先
     */
    private void setBidStatus(LikeSaleListModel.DataBean.ItemsBean item, TextView tvBidStatus) {
        // The tag appears only for type 0 items the user has bid on that are not notices. A leader
        // reads as leading while the item is biddable and as a deal after the end or removal;
        // anyone else reads as out.
        if (item.isIsBid() && item.getType() == 0 && item.getIsNotice() != 1) {
            if (item.isIsLastBidder()) {
                if (isBiddable(item)) {
                    tvBidStatus.setText("领先");
                } else {
                    tvBidStatus.setText("成交");
                }
            } else {
                tvBidStatus.setText("出局");
            }

            tvBidStatus.setVisibility(View.VISIBLE);
        } else {
            tvBidStatus.setVisibility(View.GONE);
        }
    }

    /**
     * 处理价格显示
     */
    private void setPriceView(LikeSaleListModel.DataBean.ItemsBean item, WPTPriceView priceView) {
        // Notices show a fixed label; every other item shows the range from startPrice to
        // nowPrice.
        if (item.getIsNotice() == 1) {
            priceView.setPriceText("公告");
        } else {
            priceView.setPriceRange(item.getStartPrice(), item.getNowPrice(), false);
        }
    }

    private boolean isPreview(LikeSaleListModel.DataBean.ItemsBean item) {
        // Any exception from the getters is logged and treated as not a preview.
        try {
            // 0-拍卖 1-抽奖 4-暗拍
            if (item.getType() == 0 && !item.isIsRemoved() && item.getIsPreview() == 1 && 1 != item.getIsNotice()) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 获取拍卖描述
     */
    private String getDescText(LikeSaleListModel.DataBean.ItemsBean item) {
        try {
            // Notice descriptions drop their first four characters. A text shorter than four
            // characters throws, which is caught, and the full text below is used instead.
            if (item.getIsNotice() == 1) {
                return item.getDesc().substring(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return item.getDesc() + "";
    }

    private void setTipsText(LikeSaleListModel.DataBean.ItemsBean item, TextView tvTipsTxt) {
        // Visibility is reset first because rows are recycled and an earlier bind may have hidden
        // this view.
        tvTipsTxt.setVisibility(View.VISIBLE);
        if (isPreview(item)) {
            tvTipsTxt.setText("去看看");
            tvTipsTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
        } else {
            // Checks run in order: preview, a non-auction that is not a notice (hidden), notice,
            // removed, then the auction time case. Example: a type 0 item with 200 units left, not
            // removed and not led by the user, gets the accent-colored bid prompt.
            if ((item.getType() != 0) && (item.getIsNotice() == 0)) {
                tvTipsTxt.setVisibility(View.GONE);
            } else if (item.getIsNotice()==1) {
                tvTipsTxt.setText("去看看");
                tvTipsTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            } else if (item.isIsRemoved()) {
                tvTipsTxt.setText("已下架");
                tvTipsTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            } else {
                if (isBiddable(item)) {
                    if (item.isIsLastBidder()) {
                        tvTipsTxt.setText("去看看");
                        tvTipsTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                    } else {
                        tvTipsTxt.setText("去出价");
                        tvTipsTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_f46201));
                    }
                } else {
                    tvTipsTxt.setText("已截拍");
                    tvTipsTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                }
            }
        }
    }

    /**
     * 处理即将结束控件
     */
    private void setSoonEndText(LikeSaleListModel.DataBean.ItemsBean item, TextView tvSoonEnd) {
        // Works like the bid-sale countdown badge but hides it for notices. It shows only with 1
        // to 1800 units remaining, gray above 600 and orange at or below.
        if (item.getEndTime() > 0 && item.getType() == 0) {
            if (1 == item.getIsNotice()) { // 公告
                tvSoonEnd.setVisibility(View.GONE);
            } else {
                long delEndTime = item.getEndTime() - currentTime;
                if (delEndTime <= 0 || delEndTime > 1800) {
                    tvSoonEnd.setVisibility(View.GONE);
                } else {
                    tvSoonEnd.setVisibility(View.VISIBLE);
                    tvSoonEnd.setText("距截拍：" + CommonUtils.formatDuration((int) delEndTime));

                    if (delEndTime > 600) {
                        tvSoonEnd.setBackgroundColor(Color.parseColor("#66333333"));
                    } else {
                        tvSoonEnd.setBackgroundColor(Color.parseColor("#99f46201"));
                    }
                }
            }
        } else if (-123 == item.getEndTime() && item.getType() == 0 && 1 != item.getIsNotice()) {
            tvSoonEnd.setVisibility(View.VISIBLE);
            tvSoonEnd.setBackgroundColor(Color.parseColor("#99f46201"));
            tvSoonEnd.setText("距截拍：00:00:00");
        } else {
            tvSoonEnd.setVisibility(View.GONE);
        }
    }

    /**
     * 是否可以拍卖
     */
    private boolean isBiddable(LikeSaleListModel.DataBean.ItemsBean item) {
        // Biddable needs time left and the item not removed. With a non-negative clock, an endTime
        // of 0 or -123 is therefore never biddable.
        long delEndTime = item.getEndTime() - currentTime;
        if (delEndTime > 0 && !item.isIsRemoved()) {
            return true;
        }
        return false;
    }

    @Override
    protected void bindView(BaseViewHolder helper, Object item) {
        convertItem(helper, (LikeSaleListModel.DataBean.ItemsBean) item);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only items with a non-empty uri navigate; extraA is a shared static, set before
        // opening the page.
        String uri = ((LikeSaleListModel.DataBean.ItemsBean) getData().get(position)).getUri();
        if (!ObjectUtils.isEmpty(uri)) {
            UrlConfig.extraA = "r=newLikeSale";
            WebNavigator.getInstance().open(mContext, UrlConfig.uriPrefix + uri);
        }
    }

    @Override
    public void setWPTEmpView(String msg) {
        // Same empty-state setup as the bid-sale list, but with the liked-sale icon and a white
        // background.
        super.setWPTEmpView(msg, R.mipmap.empty_like_sale_icon, "", 0, true);

        ViewGroup.LayoutParams layoutParams =  getEmptyView().getLayoutParams();
        layoutParams.height =  ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(350);
        getEmptyView().setLayoutParams(layoutParams);

        if (empView != null) {
            empView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        if (netEmpView != null) {
            netEmpView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }
}
