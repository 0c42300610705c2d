/*
 * Binds reply cards for either orders or auction sales into one shared layout, and staffMode
 * decides which bean type rows are read as. Items of the other type are skipped without binding.
 * For orders, the status string picks the price line and the date or countdown line. Countdowns
 * are measured against currentTime, which setCurrentTime stores and then redraws every row with.
 * In both modes the clickable container ll_order_all is registered for child clicks and tagged
 * with the same label text shown on the action button.
 */
package com.brabenor.wpt.im.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.evrenor.im.model.MsgOrderBean;
import com.evrenor.im.model.ReplySaleBean;
import com.evrenor.library.util.ImageLoadUtils;
import com.evrenor.library.util.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class ReplyOrderAndSaleAdapter extends BaseSimpleAdapter {

    /**
     * Converted from 80dp once per adapter and used as both the width and the height of each
     * loaded thumbnail.
     */
    private final int imageSize = ConvertUtils.dp2px(80);
    private String role;
    private long currentTime;
    private boolean staffMode;

    public ReplyOrderAndSaleAdapter(Context context, @Nullable List data, String role) {
        super(context, R.layout.item_reply_order, data);
        this.role = role;
    }

    private String formatPrice(double price) {
        return new DecimalFormat("0.00").format(price);
    }

    private String formatDate(long timestamp) {
        // Deadlines arrive in seconds and are scaled to milliseconds, so 1,700,000,000 becomes
        // 1,700,000,000,000 ms before formatting as month-day and hour:minute.
        long time = timestamp * 1000;
        return TimeUtils.millis2String(time, new SimpleDateFormat("MM月dd日 HH:mm"));
    }

    // Remaining time from currentTime to the given deadline (in seconds) as hours, minutes and seconds
    private String formatCountdown(long timestamp) {
        // time is in milliseconds and is compared directly with currentTime, so setCurrentTime
        // must be given milliseconds.
        long time = timestamp * 1000;
        String result = " 0 时 0 分 0 秒";
        try {
            // The zero string is kept when the deadline has passed or no current time has been set
            // yet. Otherwise the remaining time is split with hours uncapped. For example,
            // 3,723,000 ms gives 1 hour, 2 minutes and 3 seconds, and two full days give 48 hours.
            if ((time - currentTime) > 0 && currentTime > 0) {
                Long long_self_day = time - currentTime;
                Integer self_hour = 1000 * 60 * 60;
                Integer self_minute = 1000 * 60;
                Integer self_second = 1000;
                Long long_hour = (long_self_day) / self_hour;
                Long long_minute = (long_self_day - long_hour * self_hour) / self_minute;
                Long long_second = (long_self_day - long_hour * self_hour - long_minute * self_minute) / self_second;
                result = " " + long_hour + " 时 " + long_minute + " 分 " + long_second + " 秒";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
        // Rebinding every row is what makes the countdown text advance on each call.
        notifyDataSetChanged();
    }

    public void setStaffMode(boolean staffMode) {
        // This triggers no refresh, so the new mode only reaches rows bound after the call.
        this.staffMode = staffMode;
    }

    @Override
    protected void bindView(BaseViewHolder help, Object item) {
        // An empty item returns before any view is touched, so the row keeps whatever it showed
        // before.
        if (ObjectUtils.isEmpty(item)) {
            return;
        }
        TextView tvOrderMake = help.getView(R.id.tv_order_make);
        LinearLayout llOrderAll = help.getView(R.id.ll_order_all);
        // The container's click is registered for every row in both modes, and its tag is set
        // below to the label text chosen for the button.
        help.addOnClickListener(R.id.ll_order_all);

        if (staffMode) {
            MsgOrderBean mItem = null;
            if (item instanceof MsgOrderBean) {
                mItem = (MsgOrderBean) item;
            }
            if (ObjectUtils.isEmpty(mItem)) {
                return;
            }
            ImageView ivOrderImage = help.getView(R.id.iv_order_image);
            ImageLoadUtils.loadImage(mContext, mItem.getSale_img(), ivOrderImage, imageSize, imageSize);
            help.setText(R.id.tv_order_name, StringUtils.stripHtml(mItem.getSale_content()))
                    .setText(R.id.tv_order_status, mItem.getCurrentStatusValue());

            // role is dereferenced here, so staff mode needs a non-null role. "staff" gets the
            // open label and any other role gets the send label.
            if (role.equals("staff")) {
                tvOrderMake.setText(R.string.order_open_txt);
                llOrderAll.setTag(mContext.getString(R.string.order_open_txt));
            } else {
                tvOrderMake.setText(R.string.order_send_txt);
                llOrderAll.setTag(mContext.getString(R.string.order_send_txt));
            }

            // With an empty status, this call sets neither the price line nor the date line.
            if (ObjectUtils.isNotEmpty(mItem.getStatus())) {
                // Unsold orders show the failure reason in the price slot. Every other status
                // shows the winning price with two decimals, so 12.5 appears as 12.50.
                if ("unsold".equals(mItem.getStatus())) {
                    help.setText(R.id.tv_order_price, "失败原因：" + mItem.getUnsoldReasonVal());
                } else {
                    help.setText(R.id.tv_order_price, "成交金额：￥" + formatPrice(mItem.getWinPrice()));
                }
                // In the four return and refund states, a dispute value above 1 replaces the
                // deadline countdown with the formatted dispute time.
                switch (mItem.getStatus()) {
                    case "paid"://发货期限
                        help.setText(R.id.tv_order_date, "发货期限：" + formatDate(mItem.getDeliveryDeadline()));
                        break;
                    case "returning":
                        if (mItem.getDispute() > 1) {
                            help.setText(R.id.tv_order_date, "小二介入：" + formatDate(mItem.getDisputeTime()));
                        } else {
                            help.setText(R.id.tv_order_date, "确认截止：" + formatCountdown(mItem.getReturningDeadline()));
                        }
                        break;
                    case "deliveryReturn":
                        if (mItem.getDispute() > 1) {
                            help.setText(R.id.tv_order_date, "小二介入：" + formatDate(mItem.getDisputeTime()));
                        } else {
                            help.setText(R.id.tv_order_date, "确认截止：" + formatCountdown(mItem.getDeliveryReturnDeadline()));
                        }
                        break;
                    case "refunding":
                        if (mItem.getDispute() > 1) {
                            help.setText(R.id.tv_order_date, "小二介入：" + formatDate(mItem.getDisputeTime()));
                        } else {
                            help.setText(R.id.tv_order_date, "确认截止：" + formatCountdown(mItem.getRefundingDeadline()));
                        }
                        break;
                    case "agreeReturn":
                        if (mItem.getDispute() > 1) {
                            help.setText(R.id.tv_order_date, "小二介入：" + formatDate(mItem.getDisputeTime()));
                        } else {
                            // Unlike the other branches, launchTime is shown as returned, with no
                            // date formatting.
                            help.setText(R.id.tv_order_date, "同意时间：" + mItem.getLaunchTime());
                        }
                        break;
                    case "finished"://收货时间
                        help.setText(R.id.tv_order_date, "收货时间：" + formatDate(mItem.getFinishedTime()));
                        break;
                    case "unsold":
                        help.setText(R.id.tv_order_date, "失败时间：" + formatDate(mItem.getFinishedTime()));
                        break;
                    case "deal"://付款截止倒计时
                        help.setText(R.id.tv_order_date, "付款截止：" + formatCountdown(mItem.getDelayPayDeadline()));
                        break;
                    default:
                        // Any status not listed falls back to showing endTime as returned,
                        // unformatted.
                        help.setText(R.id.tv_order_date, "成交时间：" + mItem.getEndTime());
                        break;
                }
            }
        } else {
            // In sale mode each item must be a ReplySaleBean.DataBean.ListBean. The bid price is
            // shown as returned rather than through formatPrice.
            ReplySaleBean.DataBean.ListBean listBean = null;
            if (item instanceof ReplySaleBean.DataBean.ListBean) {
                listBean = (ReplySaleBean.DataBean.ListBean) item;
            }
            if (ObjectUtils.isEmpty(listBean)) {
                return;
            }
            ImageView ivOrderImage = help.getView(R.id.iv_order_image);
            ImageLoadUtils.loadImage(mContext, listBean.getSalePic(), ivOrderImage, imageSize, imageSize);
            help.setText(R.id.tv_order_name, StringUtils.stripHtml(listBean.getSaleDesc()))
                    .setText(R.id.tv_order_price, "当前价格：￥" + listBean.getSaleBidPrice())
                    .setText(R.id.tv_order_date, "出价次数：" + listBean.getSaleBidCount() + "次")
                    .setText(R.id.tv_order_status, listBean.getStatusVal());

            // Sale rows always get the sale send label, both as button text and as the container
            // tag.
            tvOrderMake.setText(R.string.sale_send_txt);
            llOrderAll.setTag(mContext.getString(R.string.sale_send_txt));
        }
    }
}
