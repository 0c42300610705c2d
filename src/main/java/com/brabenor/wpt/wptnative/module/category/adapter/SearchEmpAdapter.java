/*
 * Binds search result goods cards with price, a popularity number, a rounded cover image and
 * title, using a layout chosen by the caller.
 */
package com.brabenor.wpt.wptnative.module.category.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brabenor.wpt.R;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.SearchEmpModel;
import com.brabenor.wpt.wptnative.view.WPTPriceView;

import java.util.List;

/**
*  搜索--商品列表
 */
public class SearchEmpAdapter extends BaseSimpleAdapter<SearchEmpModel.DataBean.ListBean, BaseViewHolder> {
    private final int coverWidth;
    private final int coverHeight;

    public SearchEmpAdapter(Context context, int layoutResId, @Nullable List<SearchEmpModel.DataBean.ListBean> data) {
        super(context, layoutResId, data);
        // Two columns share the screen width minus 27dp; e.g. a 1080px screen at density 3 gives
        // (1080 - 81) / 2 = 499px by integer division.
        coverWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(27)) /2;
        // Fixed at 228dp, which is 684px at density 3; both sizes are computed once and passed to
        // every image load.
        coverHeight =  ConvertUtils.dp2px(228);
    }

    protected void convertItem(BaseViewHolder holder, SearchEmpModel.DataBean.ListBean item) {


        WPTPriceView wptPriceView = holder.getView(R.id.wpt_price_view);
        wptPriceView.setPrice(item.getPrice(),false);


        // Popularity weights each like as ten views: 5 likes and 120 views show 170.
        holder.setText(R.id.tv_goods_hot, "" + (item.getLikes() * 10 + item.getViews()) );


        RoundedImageView img = holder.getView(R.id.iv_goods);
        CommonUtils.loadRoundedImage(mContext,item.getCover(),img,coverWidth,coverHeight);

        holder.setText(R.id.tv_goods_title, item.getTitle());

    }

    @Override
    protected void bindView(BaseViewHolder helper, SearchEmpModel.DataBean.ListBean item) {
        convertItem(helper,item);
    }
}
