/*
 * Shows a system notice as a text row with an optional icon, controlled by showIcon, which
 * defaults to true. It binds the same systemMessage row that the base class uses for timestamps
 * and skips the base showMessage, so no sender, avatar or status is bound.
 */
package com.evrenor.im.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evrenor.im.R;

//系统通知
public class SystemMessage extends WptBaseMessage<String> {
	private boolean showIcon = true;

	@Override
	public int getItemType() {
		return VIEW_TYPE_SYSTEM;
	}

	@Override
	public String getContentType() {
		return TYPE_SYSTEM;
	}

	public boolean isShowIcon() {
		return showIcon;
	}

	public void setShowIcon(boolean showIcon) {
		this.showIcon = showIcon;
	}

	@Override
	public void showMessage(BaseViewHolder helper, Context context) {
		LinearLayout systemLayout = helper.getView(R.id.systemMessage);
		TextView msg = helper.getView(R.id.tv_sysMsg);
		ImageView img = helper.getView(R.id.img_sysMsg);
		systemLayout.setVisibility(View.VISIBLE);
		// Both branches set visibility, so a recycled row never keeps the icon state of an earlier
		// item.
		if (showIcon) {
			img.setVisibility(View.VISIBLE);
		} else {
			img.setVisibility(View.GONE);
		}
		msg.setText(message);
	}
}
