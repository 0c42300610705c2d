/*
 * Fills each coupon row with its face value, a label and condition chosen by whether the coupon
 * has a spending threshold, its usable period, and a claim button styled by the coupon's state.
 * The base adapter's bindView passes each item to showCoupon. Button taps are only registered as
 * child clicks here, so acting on them is left to whatever child-click listener the owner sets.
 */
package com.brabenor.wpt.wptnative.module.shop.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.Button;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.ShopNoHurryModel;

import java.util.List;

public class CouponAdapter extends BaseSimpleAdapter<ShopNoHurryModel.DataBean.CouponListBean, BaseViewHolder> {
    public CouponAdapter(Context context, int layoutResId, @Nullable List<ShopNoHurryModel.DataBean.CouponListBean> data) {
        super(context, layoutResId, data);
    }

    protected void showCoupon(BaseViewHolder viewHolder, ShopNoHurryModel.DataBean.CouponListBean item){
        // A positive getFull() selects the threshold wording: full 100 gives "满100立减". Zero or
        // below gives the any-amount wording.
        viewHolder.setText(R.id.tv_value, item.getValue() + "")
                .setText(R.id.tv_memo, item.getFull() > 0 ? "店铺优惠券" : "店铺立减券")
                .setText(R.id.tv_condition, item.getFull() > 0 ? "满" +
                        item.getFull() + "立减" : "满任意金额立减")
                .setText(R.id.tv_start_end_time, item.getUseOpenTime() + "-" + item.getUseEndTime());
        Button btn = (Button) viewHolder.getView(R.id.btn_get);
        // Registering on every bind lets the adapter's child-click listener receive taps on this
        // button for whichever item the recycled row now shows.
        viewHolder.addOnClickListener(R.id.btn_get);
        // The sold-out check comes first, so a sold-out coupon shows that label whatever its
        // receive flag. Both disabled states share the grey text and the disabled background.
        if (item.getIsOver() == 1) { //是否已经抢光。1 已经抢光 0 未抢光
            btn.setText("已抢光");
            btn.setTextColor(ContextCompat.getColor(mContext, R.color.color_d9d9d9));
            btn.setBackgroundResource(R.drawable.coupon_disable_round);
        } else if(!item.isIsReceive()) {
            btn.setText("已领取");
            btn.setTextColor(ContextCompat.getColor(mContext, R.color.color_d9d9d9));
            btn.setBackgroundResource(R.drawable.coupon_disable_round);
        }else {
            btn.setText("领取");
            btn.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
            btn.setBackgroundResource(R.drawable.coupon_btn);
        }
    }
    @Override
    protected void bindView(BaseViewHolder helper, ShopNoHurryModel.DataBean.CouponListBean item) {
        showCoupon(helper, (ShopNoHurryModel.DataBean.CouponListBean) item);
    }
}
