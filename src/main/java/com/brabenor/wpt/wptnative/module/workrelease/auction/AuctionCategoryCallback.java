package com.brabenor.wpt.wptnative.module.workrelease.auction;

import com.brabenor.wpt.wptnative.model.CategoryListBean;
import com.brabenor.wpt.wptnative.model.PublishTemplateModel;

/**
 * Every hook is a no-op by default (onConfirm hands on to onCategorySelected), so callers
 * override only what they need.
 */
public abstract class AuctionCategoryCallback {
    public void onRecharge() {
    }
    public void onConfirm(CategoryListBean category,
                          CategoryListBean.SecCategoryIdsBean selectedSecCategory,
                          CategoryListBean.SecCategoryIdsBean.TagListBean selectedTag) {
        onCategorySelected(category, selectedSecCategory, selectedTag);
    }
    /**
     * The chosen category, told through onConfirm unless a caller overrides that.
     */
    public void onCategorySelected(CategoryListBean category,
                                   CategoryListBean.SecCategoryIdsBean selectedSecCategory,
                                   CategoryListBean.SecCategoryIdsBean.TagListBean selectedTag) {
    }
    /**
     * The category dialog closed on its own (see AuctionDismissListener.onDismissed).
     */
    public void onDismiss() {
    }
    /**
     * The template is null when the sub category has no template or the request returns a non-zero
     * code.
     */
    public void onTemplateLoaded(PublishTemplateModel template) {
    }
}
