/*
 * Shows each shop review tag as a chip with its name and count, for example "tag(12)". A "bad" tag
 * type gets the bad background and grey text, and any other type, including null, gets the good
 * style.
 */
package com.brabenor.wpt.wptnative.module.shop.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.ShopInfoNewModel;

import java.util.List;

public class ShopRemarkAdapter extends BaseSimpleAdapter {

    public ShopRemarkAdapter(Context context, int layoutResId, @Nullable List data) {
        // The layout resource is supplied by the caller and must contain a tv_shop_remark view.
        super(context, layoutResId, data);
    }

    protected void convertRemark(BaseViewHolder helper, ShopInfoNewModel.DataBean.RemarkListBean item) {
        TextView tvRemark = (TextView) helper.getView(R.id.tv_shop_remark);
        boolean bad = "bad".equals(item.getTagType());
        tvRemark.setBackgroundResource(bad ? R.drawable.bg_shop_remark_bad : R.drawable.bg_shop_remark_good);
        tvRemark.setTextColor(bad ? mContext.getResources().getColor(R.color.color_999999)
                : mContext.getResources().getColor(R.color.color_ff8a3c));
        tvRemark.setText(String.format("%s(%s)", item.getTagName(), item.getNumber()));
    }

    @Override
    protected void bindView(BaseViewHolder baseViewHolder, Object o) {
        // Every item in the list must be a RemarkListBean, or this cast throws.
        convertRemark(baseViewHolder, (ShopInfoNewModel.DataBean.RemarkListBean) o);
    }
}
