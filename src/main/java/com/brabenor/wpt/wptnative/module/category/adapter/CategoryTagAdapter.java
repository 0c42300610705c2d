/*
 * Lists tag names and highlights the one whose id matches selectedTagId with a rounded background
 * and accent text color, showing all others plain.
 */
package com.brabenor.wpt.wptnative.module.category.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.CategoryDetailModel;

import java.util.List;

/**
 *  品类详情---分类标签
 */
public class CategoryTagAdapter extends BaseSimpleAdapter<CategoryDetailModel.DataBean.TagGroupBean.ListBean, BaseViewHolder> {

    /**
     * -1 marks no selection, unless a tag actually has id -1.
     */
    private int selectedTagId = -1;

    public CategoryTagAdapter(Context context, @Nullable List<CategoryDetailModel.DataBean.TagGroupBean.ListBean> data) {
        super(context, R.layout.item_catetory_head_tag, data);

    }

    public void setSelectedTagId(int selectedTagId) {
        this.selectedTagId = selectedTagId;
        // Rebinds every row, since the previously highlighted row has to be reset as well as the
        // new one marked.
        notifyDataSetChanged();
    }

    protected void convertItem(BaseViewHolder holder, CategoryDetailModel.DataBean.TagGroupBean.ListBean item) {

        TextView textView = holder.getView(R.id.tv_tagName);

        holder.setText(R.id.tv_tagName, item.getTagName());

        if (item.getTagId() == selectedTagId) {
            textView.setBackgroundResource(R.drawable.round_e8f4fd_r2);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_169ada));
        } else {
            // Resource 0 removes the background; both branches set background and color so
            // recycled views never keep a previous highlight.
            textView.setBackgroundResource(0);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        }

    }

    @Override
    protected void bindView(BaseViewHolder helper, CategoryDetailModel.DataBean.TagGroupBean.ListBean item) {
        convertItem(helper, item);
    }
}
