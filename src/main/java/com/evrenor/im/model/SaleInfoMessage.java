/*
 * Renders an item card from a SaleInfoBean: it fills the title with the HTML-stripped description
 * and loads the picture into the card's image view. It returns one view type for both senders and
 * does not call the base showMessage, so no time row, sender name, avatar or send status is bound.
 */
package com.evrenor.im.model;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evrenor.im.R;
import com.evrenor.library.util.ImageLoadUtils;
import com.evrenor.library.util.StringUtils;

/**
 * @desc  商品信息消息
 * 展示商品图片和标题
 */
public class SaleInfoMessage extends WptBaseMessage<SaleInfoBean> {
	@Override
	public int getItemType() {
		return VIEW_TYPE_SALE_INFO;
	}

	@Override
	public String getContentType() {
		return TYPE_SALE_INFO;
	}

	@Override
	public void showMessage(BaseViewHolder helper, Context context) {
		if (message != null) {
			ImageView saleImg = helper.getView(R.id.img_sale);
			TextView saleTitle = helper.getView(R.id.tv_sale_title);
			saleTitle.setText(""+ StringUtils.stripHtml(message.getSaleDesc()));
			ImageLoadUtils.loadImage(context,message.getSalePic(),saleImg);
		}
	}
}
