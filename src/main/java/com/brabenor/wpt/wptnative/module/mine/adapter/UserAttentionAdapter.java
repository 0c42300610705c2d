/*
 * Binds followed-shop rows, filling the avatar, name, fan count, rating with an optional
 * upward-trend icon, seller level, verification state and deposit from each item bean.
 */
package com.brabenor.wpt.wptnative.module.mine.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.UserAttentionModel;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.List;

public class UserAttentionAdapter extends BaseSimpleAdapter<UserAttentionModel.DataBean.ItemsBean, BaseViewHolder> {

    public UserAttentionAdapter(Context context, @Nullable List data) {
        super(context, R.layout.item_attention_shop, data);
    }

    @Override
    protected void bindView(BaseViewHolder helper, UserAttentionModel.DataBean.ItemsBean bean) {
        bindItem(helper, bean);
    }

    protected void bindItem(BaseViewHolder helper, UserAttentionModel.DataBean.ItemsBean bean) {
        // The head image loads only when a URL is present; otherwise a recycled view is cleared
        // of its previous image.
        ImageView view = helper.getView(R.id.img_head);
        if (ObjectUtils.isNotEmpty(bean.getHeadimgurl())) {
            ImageLoadUtils.loadImage(mContext, bean.getHeadimgurl(), view);
        } else {
            view.setImageDrawable(null);
        }
        // Concatenation shows a null nickname as null, and the fan count and rate are printed as
        // they are, with the 粉丝 and 分 labels.
        helper.setText(R.id.tv_shopName, "" + bean.getNickname())
                .setText(R.id.tv_fans_num, "粉丝 " + bean.getFansNum())
                .setText(R.id.tv_score, bean.getRate() + "分");

        CommonUtils.setLevelIcon(helper.getView(R.id.img_vip), bean.getSellerLevel());

        ImageView img_rateTrend = helper.getView(R.id.img_rateTrend);
        // The trend icon is shown when isIsUp is true and hidden otherwise, so a recycled row does
        // not keep a stale icon.
        if (bean.isIsUp()) {//评分上升
            img_rateTrend.setVisibility(View.VISIBLE);
        } else {
            img_rateTrend.setVisibility(View.GONE);
        }

        //认证
        ImageView img_verified = helper.getView(R.id.img_verified);
        TextView tv_verified = helper.getView(R.id.tv_verified);
        // Both branches set the image and text together, so a recycled row matches the current
        // shop.
        if (bean.isIsVerify()) {//已认证
            img_verified.setImageResource(R.mipmap.shop_verified);
            tv_verified.setText("已认证");
        } else {
            img_verified.setImageResource(R.mipmap.shop_verified_f);
            tv_verified.setText("未认证");
        }

        //保证金
        ImageView img_bail = helper.getView(R.id.img_bail);
        TextView tv_bail = helper.getView(R.id.tv_bail);
        // Only a positive bail counts as paid. It goes as a string through
        // CommonUtils.formatNumberWithComma with 元 appended, while zero or a negative value shows
        // 未缴纳.
        if (bean.getBail() > 0) {//有保证金
            tv_bail.setText(CommonUtils.formatNumberWithComma("" + bean.getBail()) + "元");
            img_bail.setImageResource(R.mipmap.shop_bail);
        } else {
            tv_bail.setText("未缴纳");
            img_bail.setImageResource(R.mipmap.shop_bail_f);
        }
    }
}
