/*
 * Binds an image message: the base showMessage fills time, sender and avatar, the img_cover view
 * is sized from a width and height encoded in an address, the picture is loaded from image_url,
 * and showStatus toggles the sending markers plus an upload spinner. It works on the holder's
 * img_cover view directly and does not call clearView.
 */
package com.evrenor.im.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrenor.im.R;
import com.evrenor.im.model.send.MsgImageBean;
import com.evrenor.library.image.ImageLoader;

/*
 * 图片类型消息
 */
public class SendImageMessage extends WptBaseMessage<MsgImageBean> {

    /**
     * 对应于自己创建的普通的聊天是不同的，此处是
     * VIEW_TYPE_IMG_LEFT 和 VIEW_TYPE_IMG_RIGHT。
     */
    @Override
    public int getItemType() {
        return isSelf ? VIEW_TYPE_IMG_RIGHT : VIEW_TYPE_IMG_LEFT;
    }

    @Override
    public String getContentType() {
        return TYPE_IMG;
    }

    /**
     * 继承自 WptBaseMessage，用来绑定自己的布局
     * @param helper
     * @param context
     */
    @Override
    public void showMessage(BaseViewHolder helper, Context context) {
        super.showMessage(helper,context);
        //设置高度
        if (message != null) {
           // media_id is tried first for the size pattern, and image_url only when media_id is
           // empty; either way the picture itself is loaded from image_url.
           if(!ObjectUtils.isEmpty(message.getMedia_id())){
               handleImgHeight(message.getMedia_id(), (ImageView) helper.getView(R.id.img_cover));
           }else{
               handleImgHeight(message.getImage_url(), (ImageView) helper.getView(R.id.img_cover));
           }

            ImageLoader.with(context).load(message.getImage_url()).placeholder(R.color.color_eeeeee).into((ImageView) helper.getView(R.id.img_cover));
        }
        showStatus(helper);
    }

    /**
     * 图片消息特有状态布局，这个用来处理上传中时的
     * 状态控制
     * @param helper
     */
    @Override
    public void showStatus(BaseViewHolder helper) {
        if (isSelf) {
            super.showStatus(helper);
            try {
                // Only STATUS_SEND_LOCAL shows the upload spinner and every other status hides it,
                // so a reused row never keeps a stale spinner; the base showStatus has already set
                // the error and sending markers.
                switch (sendStatus) {
                    case STATUS_SEND_LOCAL:
                        helper.getView(R.id.upLoading).setVisibility(View.VISIBLE);
                        break;
                    default:
                        helper.getView(R.id.upLoading).setVisibility(View.GONE);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
