/*
 * Renders category chips from CategoryPopBean items, showing each name and styling the chip from
 * its isSel flag. It holds no selection state, so callers change the flag and refresh the list to
 * move the highlight. The item layout is supplied by the caller.
 */
package com.brabenor.wpt.wptnative.module.mine.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.CategoryPopBean;

import java.util.List;

public class LikeSaleCategoryAdapter extends BaseSimpleAdapter {
    public LikeSaleCategoryAdapter(Context context, int layoutResId, @Nullable List data) {
        super(context, layoutResId, data);
    }

    protected void convertItem(BaseViewHolder helper, CategoryPopBean item) {
        TextView view = helper.getView(R.id.tv_category);
        view.setText(item.getCateName());

        // Both branches set the background and text color, so a recycled chip never keeps the
        // previous row's style.
        if(item.isSel()){
            view.setBackgroundResource(R.drawable.bg_e5f2fd_r2);
            view.setTextColor(ContextCompat.getColor(mContext, R.color.color_169ada));
        }else {
            view.setBackgroundResource(R.drawable.bg_f0f0f0_r2);
            view.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
        }
    }

    @Override
    protected void bindView(BaseViewHolder helper, Object item) {
        convertItem(helper, (CategoryPopBean)item);
    }
}
