/*
 * Abstract base for chat message rows in a multi-type list: each subclass reports its layout
 * through getItemType and its content type through getContentType, while this class holds the
 * shared sender, time, status and payload fields. Subclasses call showMessage to bind the time
 * row, sender name and avatar, may use clearView and getBubbleView to replace the bubble's
 * contents, and then call showStatus for their own-message markers. handleImgHeight sizes cover
 * images to imgWidth from dimensions parsed out of an address.
 */
package com.evrenor.im.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evrenor.im.R;
import com.evrenor.library.util.ImageLoadUtils;

/**
 * 描述：基类消息
 * 所有的消息都必须继承此类
 */
public abstract class WptBaseMessage <T> implements MultiItemEntity {
	/**
	 * View type codes returned by getItemType, with left and right variants split on isSelf; each
	 * value must differ from the others, because the list adapter picks a layout per value.
	 */
	public static final int VIEW_TYPE_TXT_LEFT = 0;
	public static final int VIEW_TYPE_TXT_RIGHT = 1;
	public static final int VIEW_TYPE_IMG_LEFT = 2;
	public static final int VIEW_TYPE_IMG_RIGHT = 3;
	//多媒体消息
	public static final int VIEW_TYPE_VIDEO_LEFT = 4;
	public static final int VIEW_TYPE_VIDEO_RIGHT = 55;
	public static final int VIEW_TYPE_ORDER_LEFT = 6;
	public static final int VIEW_TYPE_ORDER_RIGHT = 7;
	public static final int VIEW_TYPE_SALE_LEFT = 8;//拍卖
	public static final int VIEW_TYPE_SALE_RIGHT = 9;//拍卖右侧
	public static final int VIEW_TYPE_SYSTEM = 10;
	public static final int VIEW_TYPE_SALE_INFO = 11;
	public static final int VIEW_TYPE_PRIVATE = 12;
	//类型
	public static final String TYPE_TEXT = "text";
	public static final String TYPE_IMG = "image";
	public static final String TYPE_SALE = "sale";
	public static final String TYPE_ORDER = "order";
	public static final String TYPE_SYSTEM = "system";
	public static final String TYPE_SALE_INFO = "saleInfo";
	public static final String TYPE_VIDEO = "media";
	//用戶类型
	public static final String USER = "user";
	public static final String PRIVATE = "private";
	public static final String STAFF = "staff";
	//发送状态
	public static final int STATUS_SUCCESS = 0;
	public static final int STATUS_SENDING = 1;
	public static final int STATUS_FAIL = 2;
	// 本地发送图片或视频状态
	public static final int STATUS_SEND_LOCAL = 3;

	public static final String TYPE_PRIVATE = "private";

	/**
	 * 头像地址
	 */
	protected String avatar;

	/**
	 * 消息内容类型
	 */
	protected String contentType;

	/**
	 * 用于区分该消息是否是用户自己发的
	 */
	protected boolean isSelf;

	/**
	 * 消息的发送者的名字
	 */
	protected String name;

	/**
	 * 消息的发送者对方 id
	 */
	protected String uri;

	/**
	 * 消息体，根据不同的消息类型去完成不同的布局，
	 */
	protected T message;

	/**
	 * 消息发送的时间
	 */
	protected String time;

	/**
	 * 消息发送的状态
	 */
	protected int sendStatus;

	/**
	 * 消息 id
	 */
	protected long msg_id;

	/**
	 * 消息哈希 id
	 */
	protected String msg_hash_id;

	/**
	 * Stored and returned only; no method in this class reads it.
	 */
	protected String user_type;
	/**
	 * 图片显示宽度，屏幕宽度的 40%
	 */
	protected final int imgWidth = (int) (ScreenUtils.getScreenWidth() * 0.4);


	/**
	 * 显示时间、发送者昵称和头像
	 *
	 * @param helper
	 * @param context
	 */
	public void showMessage(BaseViewHolder helper, Context context) {
		// Any exception during binding is printed and swallowed, so a missing view only skips the
		// remaining steps of this method.
		try {
			LinearLayout systemLayout = helper.getView(R.id.systemMessage);
			TextView timeText = helper.getView(R.id.tv_sysMsg);
			// The systemMessage row doubles as the timestamp row. It is hidden when time is empty
			// and for messages that are sending, failed or local, so a reused row drops an old
			// time.
			if (ObjectUtils.isNotEmpty(this.time) && this.sendStatus == STATUS_SUCCESS) {
				systemLayout.setVisibility(View.VISIBLE);
				timeText.setText(this.time);
			} else {
				systemLayout.setVisibility(View.GONE);
			}

			TextView sender = helper.getView(R.id.sender);
			if (sender != null) {
				sender.setText(this.name);
				sender.setVisibility(View.VISIBLE);
			}
			ImageLoadUtils.loadImage(context, avatar, (RoundedImageView) helper.getView(R.id.img_avatar),R.color.color_eeeeee);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提取此方法，这样每个实现类只用写自己的逻辑就行了
	 */
	public RelativeLayout getBubbleView(BaseViewHolder helper, Context context) {
		RelativeLayout mMsgContentLl = helper.getView(R.id.rl_msg);
		return mMsgContentLl;
	}

	/**
	 * 提取 抽象的出 clear 方法用于每条消息处理的时候都先 clear
	 * 再添加进要展示的 View
	 *
	 * @param helper
	 */
	protected void clearView(BaseViewHolder helper, Context context) {
		// Removing the children and the click listener is needed because rows are reused: without
		// it, views added for an earlier message would stay beside the new one, and its click
		// would still fire.
		RelativeLayout mMsgContentLl = getBubbleView(helper, context);
		mMsgContentLl.removeAllViews();
		mMsgContentLl.setOnClickListener(null);
	}

	/**
	 * 根据图片地址中的宽高信息按比例设置 ImageView 的高度
	 *
	 * @param imgHeight
	 * @param imgView
	 */
	protected void handleImgHeight(String imgHeight, ImageView imgView) {
		if (!ObjectUtils.isEmpty(imgHeight)) {
			float height = 0;
			try {
				String w = null;
				String h = null;
				// Example: an address ending /w/300/h/600 gives w 300 and h 600, a ratio of 2.0;
				// on a 1080px screen imgWidth is 432, so the view is 864px tall.
				if (imgHeight.contains("/w/") && imgHeight.contains("/h/")) {
					// 根据/w/And/h/分割宽度和高度
					w = imgHeight.substring(imgHeight.lastIndexOf("/w/") + 3, imgHeight.lastIndexOf("/h/"));
					h = imgHeight.substring(imgHeight.lastIndexOf("/h/") + 3, imgHeight.length());
				} else if (imgHeight.contains("W") && imgHeight.contains("H")) {
					//根据W和H分割宽度和高度
					w = imgHeight.substring(imgHeight.lastIndexOf("W") + 1, imgHeight.lastIndexOf("H"));
					h = imgHeight.substring(imgHeight.lastIndexOf("H") + 1, imgHeight.length());
				}
				//获取宽度和高度 得出比例
				height = Float.valueOf(h) / Float.valueOf(w);
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			ViewGroup.LayoutParams params = imgView.getLayoutParams();
			// A zero ratio falls back to WRAP_CONTENT, and in both cases the width is fixed to
			// imgWidth, 40% of the screen.
			if (height != 0) {
				params.height = (int) (height * imgWidth);
			} else {
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			params.width = imgWidth;
			imgView.setLayoutParams(params);
		}
	}

	/**
	 * 展示消息的发送状态
	 *
	 * @param helper
	 */
	public void showStatus(BaseViewHolder helper) {
		// Status markers are only changed for the user's own messages; for others this method
		// changes nothing.
		if (isSelf) {
			try {
				switch (sendStatus) {
					// Each case sets both sendError and sending, so a reused row cannot keep a
					// marker from an earlier status; STATUS_SEND_LOCAL hides both because the
					// image and video subclasses show their own upload spinner.
					case STATUS_SUCCESS:
						helper.getView(R.id.sendError).setVisibility(View.GONE);
						helper.getView(R.id.sending).setVisibility(View.GONE);
						break;
					case STATUS_SENDING:
						helper.getView(R.id.sendError).setVisibility(View.GONE);
						helper.getView(R.id.sending).setVisibility(View.VISIBLE);
						break;
					case STATUS_FAIL:
						helper.getView(R.id.sendError).setVisibility(View.VISIBLE);
						helper.getView(R.id.sending).setVisibility(View.GONE);
						break;
					case STATUS_SEND_LOCAL:
						helper.getView(R.id.sendError).setVisibility(View.GONE);
						helper.getView(R.id.sending).setVisibility(View.GONE);
						break;
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Subclasses return one of the TYPE_ constants; the contentType field set by setContentType is
	 * separate and is not read here.
	 */
	public abstract String getContentType();

	public String getAvatar() {
		return avatar;
	}

	public String getName() {
		return name;
	}

	public T getMessage() {
		return message;
	}

	public String getTime() {
		return time;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public String getUri() {
		return uri;
	}

	public boolean isSelf() {
		return isSelf;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMessage(T message) {
		this.message = message;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * isSelf chooses the right-hand or left-hand view type in subclasses and turns on showStatus,
	 * so it must be set before the row is bound.
	 */
	public void setSelf(boolean self) {
		isSelf = self;

	}

	public long getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(long msg_id) {
		this.msg_id = msg_id;
	}

	public String getMsg_hash_id() {
		return msg_hash_id;
	}

	public void setMsg_hash_id(String msg_hash_id) {
		this.msg_hash_id = msg_hash_id;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getUser_type() {
		return user_type;
	}
}
