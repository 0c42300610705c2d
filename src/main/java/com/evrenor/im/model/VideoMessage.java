/*
 * Binds a video message as a cover image with a play button. If setLocalVideo supplied a file with
 * a path, that file drives both the cover size (from its own width and height) and the image
 * loaded. Otherwise the server thumbnail address in MsgVideoBean is used for both, and with no
 * message only the placeholder is shown. showStatus swaps the play button for an upload spinner
 * while the status is STATUS_SEND_LOCAL.
 */
package com.evrenor.im.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrenor.im.R;
import com.evrenor.library.image.ImageLoader;

//视频类型消息

public class VideoMessage extends WptBaseMessage<MsgVideoBean> {

	/**
	 * Set only through setLocalVideo; while it is null or has no media path, binding falls back to
	 * the server thumbnail.
	 */
	private LocalVideoBean localVideo;

	/**
	 * 根据本地视频的宽高比设置封面的高度
	 *
	 * @param video
	 * @param imgView
	 */
	private void handleImgHeight(LocalVideoBean video, ImageView imgView) {
		if (video != null) {
			ViewGroup.LayoutParams params = imgView.getLayoutParams();
			// The 0.1f factors cancel, leaving height/width. A 1080-wide, 1920-tall video gives
			// about 1.78, so with imgWidth 432 the cover is 768px tall; a zero height gives 0 and
			// falls back to WRAP_CONTENT.
			float height = video.getHeight()*0.1f/(video.getWidth()*0.1f);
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
	 * 对应于自己创建的普通的聊天是不同的，此处是
	 * VIEW_TYPE_VIDEO_LEFT 和 VIEW_TYPE_VIDEO_RIGHT。
	 */
	@Override
	public int getItemType() {
		return isSelf ? VIEW_TYPE_VIDEO_RIGHT : VIEW_TYPE_VIDEO_LEFT;
	}

	@Override
	public String getContentType() {
		return TYPE_VIDEO;
	}

	public void setLocalVideo(LocalVideoBean localVideo) {
		this.localVideo = localVideo;
	}

	@Override
	public void showMessage(BaseViewHolder helper, Context context) {
		try {
			super.showMessage(helper, context);
			RequestOptions requestOptions = new RequestOptions();
			requestOptions.placeholder(R.color.color_eeeeee);
			// 如果路径不为空，展示本地视频
			if (localVideo != null && ObjectUtils.isNotEmpty(localVideo.getMediaPath())) {
				handleImgHeight(localVideo, (ImageView) helper.getView(R.id.img_cover));
				ImageLoader.with(context).load(localVideo.getMediaPath()).placeholder(R.color.color_eeeeee).into((ImageView) helper.getView(R.id.img_cover));


			} else {
				//否则展示服务器下发的视频缩略图
				if (message != null) {
					// Resolves to the base handleImgHeight(String, ImageView), which parses the
					// size from the thumbnail address.
					handleImgHeight(message.getMediaImg(), (ImageView) helper.getView(R.id.img_cover));
					ImageLoader.with(context)
							.load(message.getMediaImg()).placeholder(R.color.color_eeeeee).into((ImageView) helper.getView(R.id.img_cover));
				} else {
					ImageLoader.with(context)
							.load("").placeholder(R.color.color_eeeeee).into((ImageView) helper.getView(R.id.img_cover));
				}
			}
			((ImageView) helper.getView(R.id.btn_play_video)).setImageResource(R.mipmap.btn_play_video);
			showStatus(helper);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 视频消息特有状态布局，这个用来处理上传中时的
	 * 状态控制
	 *
	 * @param helper
	 */
	@Override
	public void showStatus(BaseViewHolder helper) {
		if (isSelf) {
			super.showStatus(helper);
			try {
				// STATUS_SEND_LOCAL hides the play button and shows the spinner, and every other
				// status does the reverse, so a reused row never keeps stale state.
				switch (sendStatus) {
					case STATUS_SEND_LOCAL:
						helper.getView(R.id.btn_play_video).setVisibility(View.GONE);
						helper.getView(R.id.upLoading).setVisibility(View.VISIBLE);
						break;
					default:
						helper.getView(R.id.btn_play_video).setVisibility(View.VISIBLE);
						helper.getView(R.id.upLoading).setVisibility(View.GONE);
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
