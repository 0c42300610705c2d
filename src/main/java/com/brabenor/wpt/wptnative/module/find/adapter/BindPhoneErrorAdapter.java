/*
 * Binds each account entry from the phone-binding error reply into one row of
 * item_bind_phone_error, filling nickname, uri and avatar.
 */
package com.brabenor.wpt.wptnative.module.find.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.UpdateTelModel;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.List;

/**
 * 绑定手机号失败弹窗的列表：每行一个已占用该数据的账户（头像、昵称、uri）
 */
public class BindPhoneErrorAdapter extends BaseSimpleAdapter<UpdateTelModel.DataBean.ErrorListBean, BaseViewHolder> {

    public BindPhoneErrorAdapter(Context context, @Nullable List<UpdateTelModel.DataBean.ErrorListBean> data) {
        super(context, R.layout.item_bind_phone_error, data);
    }

    @Override
    protected void bindView(BaseViewHolder helper, UpdateTelModel.DataBean.ErrorListBean item) {
        // Text is set as given; a null nickname or uri shows as empty text in the TextView.
        helper.setText(R.id.tv_error_nickname, item.getNickname());
        helper.setText(R.id.tv_error_uri, item.getUri());
        ImageView ivHead = helper.getView(R.id.iv_error_head);
        // Unlike the text fields, the image call also gets icon_default_head as an extra resource
        // argument next to the url.
        ImageLoadUtils.loadImage(mContext, item.getHeadimgurl(), ivHead, R.mipmap.icon_default_head);
    }
}
