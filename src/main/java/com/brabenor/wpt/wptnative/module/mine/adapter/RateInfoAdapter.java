/*
 * Shows rate rows as a label on the left and a value on the right, where tapping the value
 * switches that row between a whole-number and a two-decimal percentage. bindItem formats the
 * value through formatRate unless the row is the item-score row, which prints the raw value. The
 * adapter registers itself as child click listener, so taps reach onItemChildClick, which flips
 * the row's integer flag and redraws the list.
 */
package com.brabenor.wpt.wptnative.module.mine.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.CommonLeftRightBean;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class RateInfoAdapter extends BaseSimpleAdapter implements BaseQuickAdapter.OnItemChildClickListener {

    private NumberFormat decimalFormat = new DecimalFormat("0.00");

    public RateInfoAdapter(Context context, @Nullable List datas) {
        super(context, R.layout.item_rateinfo, datas);
        // Needed so the child click registered in bindItem is delivered to this adapter.
        this.setOnItemChildClickListener(this);
    }

    protected void bindItem(BaseViewHolder helper, CommonLeftRightBean item) {
        if ("拍品评分".equals(item.getLeft())) {
            helper.setText(R.id.tv_rateinfo_right, item.getRight() + "");
        } else {
            helper.setText(R.id.tv_rateinfo_right, formatRate(item.getRight(), item.isInteger()) + "%");
        }
        helper.setText(R.id.tv_rateinfo_left, item.getLeft() + "");
        ImageView ivImg = (ImageView) helper.getView(R.id.iv_img);
        // Any positive resource id shows the same up icon; the id itself never selects the image.
        if (item.getResId() > 0) {
            ivImg.setImageResource(R.mipmap.up_icon);
            ivImg.setVisibility(View.VISIBLE);
        } else {
            ivImg.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.tv_rateinfo_right);
    }

    @Override
    protected void bindView(BaseViewHolder holder, Object item) {
        bindItem(holder, (CommonLeftRightBean) item);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        switch (view.getId()) {
            case R.id.tv_rateinfo_right:
                CommonLeftRightBean item = (CommonLeftRightBean) mData.get(i);
                // The flag lives on the bean, so the chosen format persists across rebinds and
                // scrolling.
                item.setInteger(!item.isInteger());
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Null, empty or non-numeric input is returned unchanged, since a parse failure is caught. For
     * "97.456" the integer form truncates to "97" and the decimal form gives "97.46".
     */
    private String formatRate(String data, boolean isInteger) {
        if (ObjectUtils.isNotEmpty(data)) {
            try {
                if (isInteger) {
                    data = (int)Double.parseDouble(data) + "";
                } else {
                    data = decimalFormat.format(Double.parseDouble(data));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }


}
