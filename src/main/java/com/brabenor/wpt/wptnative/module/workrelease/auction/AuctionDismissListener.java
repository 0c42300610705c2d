package com.brabenor.wpt.wptnative.module.workrelease.auction;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.blankj.utilcode.util.ObjectUtils;
import com.brabenor.wpt.wptnative.model.AuctionCategoryDialogBean;
import com.brabenor.wpt.wptnative.model.CategoryListBean;

import java.util.List;

/**
 * 发布页的分类选择：先选一级分类，再由 AuctionCategoryDialog 选子分类和标签。
 * It is also the listener that the category dialog and the QR dialog tell when they close on
 * their own (not through their cancel button).
 */
public class AuctionDismissListener {

    private AuctionCategoryDialog categoryDialog;
    private AuctionCategoryCallback callback;
    private AlertDialog categoryListDialog;

    /**
     * Views are built only on the first call, like AuctionCategoryDialog.init.
     */
    public AuctionDismissListener create(Context context) {
        if (categoryDialog == null) {
            categoryDialog = new AuctionCategoryDialog().init(context, this);
        }
        return this;
    }

    /**
     * Same as create.
     */
    public AuctionDismissListener build(Context context) {
        return create(context);
    }

    /**
     * Call only after create, which builds categoryDialog. The callback is kept here for
     * onDismissed and is also given to the category dialog.
     */
    public void setCallback(AuctionCategoryCallback callback) {
        this.callback = callback;
        categoryDialog.setListener(callback);
    }

    /**
     * Lists the bean's top-level categories, the current one checked; the chosen one opens its sub
     * categories. Nothing is shown without categories or while the category dialog is open.
     */
    public void show(final Context context, final AuctionCategoryDialogBean bean) {
        final List<CategoryListBean> categoryList = bean.getCategoryList();
        if (ObjectUtils.isEmpty(categoryList) || categoryDialog.isShowing()
                || (categoryListDialog != null && categoryListDialog.isShowing())) {
            return;
        }
        // checked stays -1, so nothing is ticked, when no id equals curCategoryId.
        String[] titles = new String[categoryList.size()];
        int checked = -1;
        for (int i = 0; i < categoryList.size(); i++) {
            titles[i] = categoryList.get(i).getTitle();
            if (categoryList.get(i).getId() == bean.getCurCategoryId()) {
                checked = i;
            }
        }
        // A new list dialog is built on each call, so the titles and the ticked item follow the
        // current bean.
        categoryListDialog = new AlertDialog.Builder(context)
                .setTitle("选择分类")
                .setSingleChoiceItems(titles, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list closes before the sub-category dialog opens, so the two are
                        // never on screen together.
                        dialog.dismiss();
                        categoryDialog.show(context, bean, categoryList.get(which));
                    }
                })
                .create();
        categoryListDialog.show();
    }

    /**
     * AuctionQrCodeDialog closed. It closes the category dialog right after, which reports
     * onDismissed, so nothing more is done here.
     */
    public void onDismiss() {
    }

    /**
     * AuctionCategoryDialog closed.
     */
    public void onDismissed() {
        // Without a callback the close is not reported.
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
