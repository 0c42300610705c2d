/*
 * Shows a list of auction-record items, each with title, cover, a price line, an end-time line and
 * a colored status label, and opens a web page when a row is tapped. bindView casts each item to
 * ItemsBean, and convertItem fills the row through the three setter methods, always passing true
 * so the price and time lines take their closed-auction form. isUnsold is the shared test: it
 * decides the "流拍" caption, the time caption and which page a tap opens. The adapter registers
 * itself as its own item click listener in the constructor.
 */
package com.brabenor.wpt.wptnative.module.workrelease.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.OnePieceRecordModel;
import com.evrenor.library.image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class OnePieceRecordAdapter extends BaseSimpleAdapter implements BaseQuickAdapter.OnItemClickListener {

    /**
     * One formatter built in the constructor and reused for every row; it renders month, day, hour
     * and minute.
     */
    private SimpleDateFormat dateFormat;

    public OnePieceRecordAdapter(Context context, @Nullable List data) {
        super(context, R.layout.item_publish_one_record, data);
        dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        setOnItemClickListener(this);

    }

    /**
     * 设置交易状态文字
     *
     * @param tv         组件
     * @param itemsBean 该场拍品的状态
     */
    private void setStatusText(TextView tv, OnePieceRecordModel.DataBean.ItemsBean itemsBean) {
        // Matching is case-sensitive and the status must be non-null, because a switch on a null
        // String throws NullPointerException; an upper-case "UNSOLD" lands in the default branch
        // even though isUnsold ignores case.
        switch (itemsBean.getStatus()) {
            case "unsold":
                // An unsold item that still has a winning user is shown as a failed trade, not as
                // passed in.
                if (itemsBean.getWinUserinfoId() > 0) {
                    tv.setTextColor(Color.parseColor("#666666"));
                    tv.setText("交易失败");
                } else {
                    tv.setText("流拍");
                    tv.setTextColor(Color.parseColor("#666666"));
                }
                break;
            case "deal":
            case "delivery":
            case "paid":
            case "notpaybzj":
                tv.setTextColor(Color.parseColor("#F46200"));
                tv.setText("未确认收货");
                break;
            case "receipt":
            case "finished":
                tv.setTextColor(Color.parseColor("#F46200"));
                tv.setText("交易完成");
                break;
            default:// 一般的状态都是交易失败

                tv.setTextColor(Color.parseColor("#666666"));
                tv.setText("交易失败");
                break;
        }
    }

    /**
     * 判断是否流拍
     *
     * @param itemsBean 该场拍品状态详情
     * @return 是否流拍
     */
    private boolean isUnsold(OnePieceRecordModel.DataBean.ItemsBean itemsBean) {
        // Example: status "unsold" with winUserinfoId 0 gives true; the same status with a winner
        // id of 42 gives false; any other status gives false.
        return "unsold".equalsIgnoreCase(itemsBean.getStatus()) && itemsBean.getWinUserinfoId() <= 0;
    }

    /**
     * 设置结束时间文字
     *
     * @param tv          组件
     * @param itemsBean   该场拍品状态详情
     * @param isPriceText 是否区分流拍时间
     */
    public void setEndTimeText(TextView tv, OnePieceRecordModel.DataBean.ItemsBean itemsBean, boolean isPriceText) {
        if (!isPriceText) {
            // The end time is in seconds; the long literal makes the product long, so values above
            // about 2,147,483 seconds do not overflow int before becoming milliseconds.
            tv.setText("截拍时间：" + TimeUtils.millis2String(itemsBean.getEndTime() * 1000L, dateFormat));
        } else {
            if (isUnsold(itemsBean)) {
                tv.setText("流拍时间：" + TimeUtils.millis2String(itemsBean.getEndTime() * 1000L, dateFormat));
            } else {
                tv.setText("截拍时间：" + TimeUtils.millis2String(itemsBean.getEndTime() * 1000L, dateFormat));
            }
        }
    }

    protected void convertItem(BaseViewHolder helper, OnePieceRecordModel.DataBean.ItemsBean item) {

        helper.setText(R.id.tv_title, item.getContent());
        ImageLoader.with(mContext).load(item.getImg()).centerCrop().into(((ImageView) helper.getView(R.id.img_cover)));

        // All three setters take true here, so each row uses the closed-auction wording rather
        // than the current-amount wording.
        setPriceText((TextView) helper.getView(R.id.tv_price), item, true);
        setEndTimeText((TextView) helper.getView(R.id.tv_time), item, true);
        setStatusText(((TextView) helper.getView(R.id.tv_orderState)), item);

    }


    /**
     * 设置金额文字
     *
     * @param tv          组件
     * @param itemsBean   该场拍品状态详情
     * @param isPriceText 是否显示成交金额
     */
    public void setPriceText(TextView tv, OnePieceRecordModel.DataBean.ItemsBean itemsBean, boolean isPriceText) {
        if (!isPriceText) {
            tv.setText("当前金额：" + mContext.getResources().getString(R.string.money_sign) + " " + CommonUtils.formatNumberWithComma(itemsBean.getPrice()));
        } else {
            // Any unsold status blanks the amount, including an unsold item with a winner, whose
            // time line is still captioned 截拍时间.
            if ("unsold".equalsIgnoreCase(itemsBean.getStatus())) {
                tv.setText("");
            } else {
                tv.setText("成交金额：" + mContext.getResources().getString(R.string.money_sign) + " " + CommonUtils.formatNumberWithComma(itemsBean.getPrice()));
            }
        }
    }


    @Override
    protected void bindView(BaseViewHolder helper, Object item) {
        convertItem(helper, (OnePieceRecordModel.DataBean.ItemsBean) item);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes getData() directly, so it must be within the current list.
        OnePieceRecordModel.DataBean.ItemsBean item = (OnePieceRecordModel.DataBean.ItemsBean) getData().get(position);

        // Passed-in items open the item's own path; every other item opens its order-detail page,
        // both under AppConfig.baseUrl.
        String uri = isUnsold(item) ? "/uri/" + item.getUri() : "/my/orderdetail/" + item.getUri();
        WebNavigator.getInstance().open(mContext, AppConfig.baseUrl + uri);

    }

}
