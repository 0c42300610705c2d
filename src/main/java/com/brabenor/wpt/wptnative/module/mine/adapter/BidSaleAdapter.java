/*
 * Binds GetBidSaleModel items into two-column cards showing a description, a rounded cover, a
 * countdown badge for items close to their end, a price or type label, and a bidder-status tag
 * with a tips line and arrow. Every time-dependent choice compares the item's endTime with the
 * currentTime field. The owner must therefore call setCurrentTime with a fresh clock value, which
 * stores it and rebinds the rows. bindView casts each list element to ItemsBean, so the list must
 * hold only that type. setWPTEmpView swaps in a white empty-state view sized from the screen
 * height.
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
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brabenor.wpt.R;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.GetBidSaleModel;
import com.brabenor.wpt.wptnative.view.WPTPriceView;

import java.util.List;

public class BidSaleAdapter extends BaseSimpleAdapter {

    /**
     * Clock value shared by every row; endTime minus this gives the remaining time, so both must
     * use the same unit. It stays 0 until setCurrentTime is called, and until then any positive
     * endTime looks unfinished.
     */
    private long currentTime;

    /**
     * Card width for two columns: the screen width less 30dp of margins, halved. For a 1080px
     * screen at 3x density that is (1080 - 90) / 2 = 495px. It is passed with itemHeight as the
     * image load size.
     */
    private final int itemWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30)) / 2;
    private final int itemHeight = ConvertUtils.dp2px(216);

    public BidSaleAdapter(Context context, @Nullable List data) {
        super(context, R.layout.item_bid_sale_7, data);

    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
        // Rebinding every row is what makes the countdown badges and ended states follow the new
        // time.
        notifyDataSetChanged();
    }

    protected void convertItem(BaseViewHolder helper, GetBidSaleModel.DataBean.ItemsBean item) {
        // Registers the whole card for the adapter's child-click callback, so the owner decides
        // what a tap does.
        helper.addOnClickListener(R.id.convertView);

        TextView tv_desc = helper.getView(R.id.tv_desc);
        tv_desc.setText(item.getDesc() + "");

        RoundedImageView iv_good = helper.getView(R.id.riv_goods);
        CommonUtils.loadRoundedImage(mContext, item.getImg(), iv_good, itemWidth, itemHeight);

        TextView tv_soon_end = helper.getView(R.id.tv_soonEnd);
        // Only type 0 items with a positive endTime get a live countdown; other items hide the
        // badge unless the -123 case below applies.
        if (item.getEndTime() > 0 && item.getType() == 0) {
            long delEndTime = item.getEndTime() - currentTime;
            // The badge appears only in the last 1800 units before the end; an item already over
            // (<= 0) or further away hides it. Example: endTime 10900 and currentTime 10000 give
            // 900, so it shows.
            if (delEndTime <= 0 || delEndTime > 1800) {
                tv_soon_end.setVisibility(View.GONE);
            } else {
                tv_soon_end.setVisibility(View.VISIBLE);
                tv_soon_end.setText("距截拍：" + CommonUtils.formatDuration((int) delEndTime));

                // Above 600 units left the badge gets the semi-transparent gray background; at 600
                // or less it gets the semi-transparent orange one. So 900 is gray and 300 is
                // orange.
                if (delEndTime > 600) {
                    tv_soon_end.setBackgroundColor(Color.parseColor("#66333333"));
                } else {
                    tv_soon_end.setBackgroundColor(Color.parseColor("#99f46201"));
                }
            }
        } else if (-123 == item.getEndTime() && item.getType() == 0) {
            tv_soon_end.setVisibility(View.VISIBLE);
            tv_soon_end.setText("距截拍：00:00:00");
        } else {
            tv_soon_end.setVisibility(View.GONE);
        }

        WPTPriceView v_price = helper.getView(R.id.wpt_price_view);
        // Types 1 and 4 show a fixed text label in place of an amount; every other type shows
        // nowPrice.
        switch (item.getType()) {
            case 1:
                v_price.setPriceText("抽奖");
                break;
            case 4:
                v_price.setPriceText("暗拍");
                break;
            default:
                v_price.setPrice(item.getNowPrice(), false);
                break;
        }


        TextView tv_bid_status = helper.getView(R.id.tv_bid_status);
        TextView tv_tips_txt = helper.getView(R.id.tv_tips_txt);
        ImageView iv_tips_go = helper.getView(R.id.iv_tips_go);
        updateBidStatus(item, tv_bid_status, tv_tips_txt, iv_tips_go);
    }

    /**
     * Works out a status key from type, end state and whether the user is the last bidder, styles
     * the tips line and arrow, then maps the key to the status tag. Example: type 0, not ended,
     * last bidder keeps "forward", which shows the leading tag and a dark look-at-it tip. The same
     * item once ended becomes "deal".
     */
    private void updateBidStatus(GetBidSaleModel.DataBean.ItemsBean item, TextView tv_bid_status, TextView tv_tips_txt, ImageView iv_tips_go) {
        boolean isEnded = isEnded(item.getEndTime());
        // Starting key; the not-ended lottery and sealed-bid case and the ended branch replace it
        // below.
        String mStatus = item.isIsLastBidder() ? "forward" : "out";

        // Types 1 and 4 and the current leader get the dark color and black arrow; others get the
        // accent color and red arrow. The ended branch below then overrides the text color to
        // gray.
        if (1 == item.getType() || 4 == item.getType() || item.isIsLastBidder()) {
            tv_tips_txt.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            iv_tips_go.setImageResource(R.mipmap.arrow_black_traces_right);
        } else {
            tv_tips_txt.setTextColor(ContextCompat.getColor(mContext, R.color.color_f46201));
            iv_tips_go.setImageResource(R.mipmap.red_go_icon);
        }

        if (!isEnded) {
            if (1 == item.getType() || 4 == item.getType()) {
                mStatus = "biding";
                tv_tips_txt.setText("去看看");
            } else {
                tv_tips_txt.setText(item.isIsLastBidder() ? "去看看" : "去出价");
            }
        } else {
            // After the end, type 1 items report won or not won; all other types report a deal or
            // out.
            if (1 == item.getType()) {
                mStatus = item.isIsLastBidder() ? "winned" : "unwin";
                tv_tips_txt.setText("已结束");
                tv_tips_txt.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            } else {
                mStatus = item.isIsLastBidder() ? "deal" : "out";
                tv_tips_txt.setText("已截拍");
                tv_tips_txt.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            }
        }

        // A removed item keeps its computed status tag and text color; only its tips text is
        // replaced with the removed label.
        if (item.isIsRemoved()) {
            tv_tips_txt.setText("已下架");
        }

        // The arrow is hidden once ended, whether or not the item was removed.
        if (isEnded) {
            iv_tips_go.setVisibility(View.GONE);
        } else {
            iv_tips_go.setVisibility(View.VISIBLE);
        }

        switch (mStatus) {
            case "forward":
                tv_bid_status.setText("领先");
                tv_bid_status.setVisibility(View.VISIBLE);
                break;
            case "out":
                tv_bid_status.setText("出局");
                tv_bid_status.setVisibility(View.VISIBLE);
                break;
            case "biding":
                tv_bid_status.setText("进行中");
                tv_bid_status.setVisibility(View.VISIBLE);
                break;
            case "winned":
                tv_bid_status.setText("已中奖");
                tv_bid_status.setVisibility(View.VISIBLE);
                break;
            case "unwin":
                tv_bid_status.setText("未中奖");
                tv_bid_status.setVisibility(View.VISIBLE);
                break;
            case "deal":
                tv_bid_status.setText("成交");
                tv_bid_status.setVisibility(View.VISIBLE);
                break;
            default:
                tv_bid_status.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Ended means no time left: endTime at or before currentTime, which with a non-negative clock
     * includes 0 and -123.
     */
    private boolean isEnded(long endTime) {
        long delEndTime = endTime - currentTime;
        if (delEndTime <= 0) {
            return true;
        }

        return false;
    }

    @Override
    protected void bindView(BaseViewHolder helper, Object item) {
        convertItem(helper, (GetBidSaleModel.DataBean.ItemsBean) item);
    }

    @Override
    public void setWPTEmpView(String msg) {
        // Empty state uses the bid-sale icon, with the remaining arguments passed as the base
        // class expects.
        super.setWPTEmpView(msg, R.mipmap.bid_sale_empty_icon, "", 0, true);

        ViewGroup.LayoutParams layoutParams =  getEmptyView().getLayoutParams();
        // Sets the empty view's height to the screen height minus 350dp; e.g. 2160px at 3x density
        // gives 2160 - 1050 = 1110px.
        layoutParams.height =  ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(350);
        getEmptyView().setLayoutParams(layoutParams);

        // Either empty view may be absent, so each is checked before it gets a white background.
        if (empView != null) {
            empView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        }
        if (netEmpView != null) {
            netEmpView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        }
    }
}
