/*
 * Renders a plain text message by building a new TextView on each bind and placing it in the
 * emptied bubble. The width is capped at maxMsgWidth, the text is 16sp, and the content passes
 * through FaceResources.parseFaces before it is shown.
 */
package com.evrenor.im.model;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrenor.im.R;
import com.evrenor.im.util.FaceResources;

public class TextMessage extends WptBaseMessage<String> {

	/**
	 * Computed once per message as the screen width less 140dp; on a 1080px screen at density 3
	 * that is 1080 - 420 = 660px.
	 */
	private final int maxMsgWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(140);

	@Override
	public int getItemType() {
		return isSelf ? VIEW_TYPE_TXT_RIGHT : VIEW_TYPE_TXT_LEFT;
	}

	@Override
	public String getContentType() {
		return TYPE_TEXT;
	}

	@Override
	public void showMessage(BaseViewHolder helper, Context context) {
		super.showMessage(helper, context);
		clearView(helper, context);
		TextView tv = new TextView(context);
		tv.setMaxWidth(maxMsgWidth);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(context.getResources().getColor(R.color.color_222222));
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (ObjectUtils.isEmpty(message)) {
			builder.insert(0, " ");
		}

		tv.setText(FaceResources.parseFaces(message));
		getBubbleView(helper, context).addView(tv);
		showStatus(helper);
	}

}
