/*
 * Binds one shop row: avatar, name and description, click ids for the shop button, the avatar and
 * the description area, and up to three sale images placed in either the big or the small image
 * strip, depending on how many sales the shop has.
 */
package com.brabenor.wpt.wptnative.module.find.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.GoodShopModel;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.List;

/**
 * 好店列表: 店铺头像, 名称, 简介, 进店按钮, 再加最多三件拍品.
 * 有三件拍品时用三张大图, 不足三件时用小图; 点击由 GoodShopActivity 按 id 处理.
 */
public class GoodShopAdapter extends BaseSimpleAdapter<GoodShopModel.DataBean.ItemsBean, BaseViewHolder> {

    /**
     * Both arrays are indexed by sale position 0 to 2; bindView picks one of them per row.
     */
    private static final int[] SMALL_IDS = {R.id.iv_goodshop_small_1, R.id.iv_goodshop_small_2, R.id.iv_goodshop_small_3};
    private static final int[] BIG_IDS = {R.id.iv_goodshop_big_1, R.id.iv_goodshop_big_2, R.id.iv_goodshop_big_3};

    public GoodShopAdapter(Context context, int layoutResId, @Nullable List<GoodShopModel.DataBean.ItemsBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void bindView(BaseViewHolder helper, GoodShopModel.DataBean.ItemsBean item) {
        ImageLoadUtils.loadImage(mContext, item.getHeadimgurl(), (ImageView) helper.getView(R.id.iv_goodshop_avatar));
        helper.setText(R.id.tv_goodshop_name, item.getNickname())
                .setText(R.id.tv_goodshop_desc, item.getDesc());
        helper.addOnClickListener(R.id.tv_goodshop_goshop, R.id.iv_goodshop_avatar, R.id.rl_goodshop_desc);

        List<GoodShopModel.DataBean.ItemsBean.SaleListBean> sales = item.getSaleList();
        // A null list counts as 0 sales and longer lists are cut to 3, e.g. 5 sales give count 3
        // and the big strip.
        int count = sales == null ? 0 : Math.min(sales.size(), 3);
        boolean big = count == 3;
        helper.getView(R.id.ll_goodshop_big).setVisibility(big ? View.VISIBLE : View.GONE);
        // With 1 or 2 sales only the small strip shows; with 0 both strips are hidden.
        helper.getView(R.id.ll_goodshop_small).setVisibility(!big && count > 0 ? View.VISIBLE : View.GONE);
        int[] ids = big ? BIG_IDS : SMALL_IDS;
        // All three slots are visited so images left from a recycled row are hidden; INVISIBLE
        // keeps their space, so 2 sales leave the third slot empty in place.
        for (int i = 0; i < 3; i++) {
            ImageView image = helper.getView(ids[i]);
            if (i < count) {
                image.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImage(mContext, sales.get(i).getImg(), image);
                helper.addOnClickListener(ids[i]);
            } else {
                image.setVisibility(View.INVISIBLE);
            }
        }
    }
}
