/*
 * Renders a sale message inside the chat bubble by inflating the order-item layout and filling its
 * title and picture from MsgSaleBean. The bind order matters: the base showMessage sets time,
 * sender and avatar, clearView empties the bubble, the new view is added, and showStatus updates
 * the sending markers.
 */
package com.evrenor.im.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evrenor.im.R;
import com.evrenor.library.util.ImageLoadUtils;
import com.evrenor.library.util.StringUtils;

public class SaleMessage extends WptBaseMessage<MsgSaleBean>{
	@Override
	public int getItemType() {
		return isSelf? VIEW_TYPE_SALE_RIGHT : VIEW_TYPE_SALE_LEFT ;
	}

	@Override
	public String getContentType() {
		return TYPE_SALE;
	}

	@Override
	public void showMessage(BaseViewHolder helper, Context context) {
		super.showMessage(helper, context);
		clearView(helper,context);
		// A fresh view is inflated on every bind; clearView above is what stops earlier copies
		// piling up in a reused bubble.
		View view = LayoutInflater.from(context).inflate(R.layout.item_msg_order, null);
		ImageView img_order = view.findViewById(R.id.img_order);
		TextView tv_order_title = view.findViewById(R.id.tv_order_title);
		if (message != null) {
			tv_order_title.setText("" + StringUtils.stripHtml(message.getSaleDesc()));
			ImageLoadUtils.loadImage(context, message.getSalePic(), img_order);
		}
		getBubbleView(helper, context).addView(view);
		showStatus(helper);
	}
}
