/*
 * Fills a grid card for a BidSaleModel list entry: currency sign, thousands-formatted price, an
 * interest count, a rounded cover loaded at half-screen card size, a flag label and the title. It
 * keeps no state of its own. bindView casts every element to ListBean, so the list must hold only
 * that type.
 */
package com.brabenor.wpt.wptnative.module.mine.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brabenor.wpt.R;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.BidSaleModel;

import java.util.List;

public class FootBidSaleAdapter extends BaseSimpleAdapter {

    private final int itemWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30)) / 2;
    private final int itemHeight = ConvertUtils.dp2px(216);

    public FootBidSaleAdapter(Context context, @Nullable List data) {
        super(context, R.layout.item_bid_sale, data);
    }

    protected void convertItem(BaseViewHolder helper, BidSaleModel.DataBean.ListBean item) {
        helper.setText(R.id.tv_money_sign, mContext.getString(R.string.money_sign));
        helper.setText(R.id.tv_goods_price, CommonUtils.formatThousands(item.getPrice()));
        // The view count is joined with a fixed suffix, so an item with 0 views still shows the
        // line.
        helper.setText(R.id.tv_goods_hot, item.getViews() + "人感兴趣");

        RoundedImageView iv_good = helper.getView(R.id.iv_goods);
        CommonUtils.loadRoundedImage(mContext, item.getCover(), iv_good, itemWidth, itemHeight);

        TextView tv_goods_flag = helper.getView(R.id.tv_goods_flag);
        // The flag label's content comes from CommonUtils.setCountText, fed with rTime and
        // goodshop.
        CommonUtils.setCountText(tv_goods_flag, item.getrTime(), item.getGoodshop());

        helper.setText(R.id.tv_goods_title, item.getTitle());
    }

    @Override
    protected void bindView(BaseViewHolder helper, Object item) {
        convertItem(helper, (BidSaleModel.DataBean.ListBean)item);
    }
}
