/*
 * Binds quick-reply groups and their replies into a sectioned list. Header rows show the group
 * name and an arrow that reflects the group's open flag, and child rows show the reply content
 * read from the entity's t payload.
 */
package com.brabenor.wpt.im.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleSectionAdapter;
import com.evrenor.im.model.QuickReplyBean;

import java.util.List;

public class QuickReplySectionAdapter extends BaseSimpleSectionAdapter<QuickReplyBean.DataBean, BaseViewHolder> {

    public QuickReplySectionAdapter(Context context, List<QuickReplyBean.DataBean> mList) {
        super(context, R.layout.item_reply_msg_sub, R.layout.item_reply_msg, mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The base class passes a plain Object, so this cast assumes every child item in the list
        // is a QuickReplyBean.DataBean.
        QuickReplyBean.DataBean mItem = (QuickReplyBean.DataBean) item;
        helper.setText(R.id.tv_sub_reply_txt, mItem.t.getContent());
    }

    @Override
    protected void convertHead(BaseViewHolder holder, SectionEntity item) {
        QuickReplyBean.DataBean mHeader = (QuickReplyBean.DataBean) item;
        holder.setText(R.id.tv_reply_txt, mHeader.getName());
        ImageView ivReplyArrow = (ImageView) holder.getView(R.id.iv_reply_arrow);
        // The icon is picked from isOpen on every bind, so a header shows a changed open flag only
        // once its row is rebound.
        if (mHeader.isOpen()) {
            ivReplyArrow.setImageResource(R.mipmap.arrow_down_reply_icon);
        } else {
            ivReplyArrow.setImageResource(R.mipmap.arrow_right_reply_icon);
        }
    }
}
