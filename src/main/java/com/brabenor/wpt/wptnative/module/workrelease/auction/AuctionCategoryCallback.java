package com.brabenor.wpt.wptnative.module.workrelease.auction;

import com.brabenor.wpt.wptnative.model.CategoryListBean;
import com.brabenor.wpt.wptnative.model.PublishTemplateModel;

/**
 * Every hook is a no-op by default, so callers override only what they need.
 */
public abstract class AuctionCategoryCallback {
    public void onRecharge() {
    }
    public void onConfirm(CategoryListBean category,
                          CategoryListBean.SecCategoryIdsBean selectedSecCategory,
                          CategoryListBean.SecCategoryIdsBean.TagListBean selectedTag) {
    }
    /**
     * The template is null when the sub category has no template or the request returns a non-zero
     * code.
     */
    public void onTemplateLoaded(PublishTemplateModel template) {
    }
}
