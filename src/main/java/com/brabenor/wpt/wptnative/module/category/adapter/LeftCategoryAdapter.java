/*
 * Binds first-level category rows for the left column, styling each row from the bean's own
 * selected flag, so selection changes by updating the beans and refreshing.
 */
package com.brabenor.wpt.wptnative.module.category.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.model.SecCategoryBean;

import java.util.List;

/**
 * 品类左侧一级品类
 */

public class LeftCategoryAdapter extends BaseQuickAdapter<SecCategoryBean, BaseViewHolder> {

    public LeftCategoryAdapter(Context context, List<SecCategoryBean> data) {
        super(R.layout.item_left_category, data);
    }

    protected void convertItem(BaseViewHolder holder, SecCategoryBean item) {

        TextView textView = (TextView) holder.getView(R.id.tv_category_txt);
        TextView flag = (TextView) holder.getView(R.id.tv_sel_flag);
        String name = item.getCateName();
        // An empty or null name leaves whatever text the view already holds.
        if (!TextUtils.isEmpty(name)) {
            textView.setText(name);
        }

        // Selected rows get the accent color, the visible marker and fake-bold text; the else
        // branch resets all three for recycled views.
        if (item.isSel()) {
            textView.setTextColor(ContextCompat.getColor(mContext,R.color.color_911115));
            flag.setVisibility(View.VISIBLE);
            textView.getPaint().setFakeBoldText(true);
        } else {
            textView.setTextColor(ContextCompat.getColor(mContext,R.color.color_666666));
            flag.setVisibility(View.GONE);
            textView.getPaint().setFakeBoldText(false);
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, SecCategoryBean item) {
        convertItem(helper,item);
    }
}
