package com.brabenor.wpt.im.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.im.model.WPTMsgBean;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.List;

import net.nightwhistler.htmlspanner.HtmlClickListener;
import net.nightwhistler.htmlspanner.HtmlLinkMovementMethod;

public class WptMsgAdapter extends BaseSimpleAdapter {

    public WptMsgAdapter(Context context, @Nullable List data) {
        super(context, R.layout.item_wpt_msg, data);
    }

    protected void renderItem(BaseViewHolder helper, WPTMsgBean.DataBean.ItemsBean item) {
        // Concatenating with "" turns the create time into text whatever its type.
        helper.setText(R.id.tv_wptmsg_date, "" + item.getCreateTime());

        // The text view is cleared when no spannable exists, so a recycled view does not keep text
        // from an earlier item.
        if (ObjectUtils.isNotEmpty(item.getTextSpannable())) {
            TextView textView = helper.getView(R.id.tv_wptmsg_html);
            textView.setText(item.getTextSpannable());
            // The host context is cast to HtmlClickListener, so this adapter must be built with a
            // context of that type or the bind throws.
            textView.setMovementMethod(HtmlLinkMovementMethod.getInstance((HtmlClickListener) mContext));
        } else {
            helper.setText(R.id.tv_wptmsg_html, "");
        }
        if(ObjectUtils.isNotEmpty(item.getSenderAvatar())) {
            ImageView imageView = helper.getView(R.id.iv_wptmsg_icon);
            // The avatar value is appended to AppConfig.baseUrl, so it is expected to be a
            // relative path; a missing avatar leaves the previous image.
            ImageLoadUtils.loadImage(mContext, AppConfig.baseUrl + item.getSenderAvatar(), imageView);
        }
    }

    @Override
    protected void bindView(BaseViewHolder helper, Object item) {
        renderItem(helper, (WPTMsgBean.DataBean.ItemsBean) item);
    }
}
