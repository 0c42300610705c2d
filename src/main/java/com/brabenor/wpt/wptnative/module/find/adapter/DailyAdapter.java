/*
 * Binds one daily draw prize per row: image, description and a reference price line.
 */
package com.brabenor.wpt.wptnative.module.find.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.DailyModel;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.List;

/**
 * 天天抽奖列表: 奖品图片, 名称, 参考价
 */
public class DailyAdapter extends BaseSimpleAdapter<DailyModel.DataBean.SalesBean, BaseViewHolder> {

    /**
     * Unlike CheapAdapter, the layout id is passed in, so any layout used must contain
     * iv_daily_img, tv_daily_content and tv_daily_price.
     */
    public DailyAdapter(Context context, int layoutResId, @Nullable List<DailyModel.DataBean.SalesBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void bindView(BaseViewHolder helper, DailyModel.DataBean.SalesBean item) {
        ImageLoadUtils.loadImage(mContext, item.getImg(), (ImageView) helper.getView(R.id.iv_daily_img));
        // The price line joins the fixed label, the money sign and the reference price into one
        // string, e.g. a reference price of 99 gives the label, then the sign, then 99.
        helper.setText(R.id.tv_daily_content, item.getContent())
                .setText(R.id.tv_daily_price, "参考价 " + mContext.getString(R.string.money_sign) + item.getReferencePrice());
    }
}
