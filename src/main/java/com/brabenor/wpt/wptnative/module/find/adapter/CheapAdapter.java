/*
 * Binds one cheap goods item per item_cheap row: the image into iv_cheap_img, then content and
 * price as text.
 */
package com.brabenor.wpt.wptnative.module.find.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.CheapGoodsModel;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.List;

/**
 * 捡漏列表: 拍品图片, 描述, 当前价
 */
public class CheapAdapter extends BaseSimpleAdapter<CheapGoodsModel.DataBean.ItemsBean, BaseViewHolder> {

    /**
     * The layout is fixed here, so callers pass only the context and the starting rows, which
     * CheapActivity gives as null.
     */
    public CheapAdapter(Context context, @Nullable List<CheapGoodsModel.DataBean.ItemsBean> data) {
        super(context, R.layout.item_cheap, data);
    }

    @Override
    protected void bindView(BaseViewHolder helper, CheapGoodsModel.DataBean.ItemsBean item) {
        ImageLoadUtils.loadImage(mContext, item.getImg(), (ImageView) helper.getView(R.id.iv_cheap_img));
        // The price is prefixed with the money_sign string by concatenation, so a price of 12
        // shows as the sign followed by 12.
        helper.setText(R.id.tv_cheap_content, item.getContent())
                .setText(R.id.tv_cheap_price, mContext.getString(R.string.money_sign) + item.getPrice());
    }
}
