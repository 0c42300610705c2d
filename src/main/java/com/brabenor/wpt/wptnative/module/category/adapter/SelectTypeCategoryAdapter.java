/*
 * Section-list adapter skeleton whose library hooks convert and convertHead forward to convertItem
 * and bindHeader, both empty here.
 */
package com.brabenor.wpt.wptnative.module.category.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.brabenor.wpt.wptnative.model.SelectTypeCategoryModel;

/**
 *  分区列表适配
 */
public class SelectTypeCategoryAdapter extends BaseSectionQuickAdapter<SelectTypeCategoryModel, BaseViewHolder> {


    protected SelectTypeCategoryAdapter() {
        // Passes zero for both layout ids and null data, and the constructor is protected, so only
        // subclasses can create it.
        super(0, 0, null);
    }

    protected void convertItem(BaseViewHolder helper, SelectTypeCategoryModel item) {

    }

    protected void bindHeader(BaseViewHolder helper, SelectTypeCategoryModel item) {

    }

    @Override
    protected void convert(BaseViewHolder helper, SelectTypeCategoryModel item) {
        convertItem(helper, item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SelectTypeCategoryModel item) {
        bindHeader(helper, item);
    }


}
