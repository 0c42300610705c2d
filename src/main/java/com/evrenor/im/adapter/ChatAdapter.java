/*
 * Shows a chat message list in which each WptBaseMessage picks its row layout through its item
 * type and draws itself into the row. The constructor registers one layout per item type. convert
 * hands each row to bindMessage, which calls the message's showMessage and then registers the
 * row's clickable child views. findImageIndex walks the whole list once to collect every image
 * address into imageUrls and to find which image a tapped row matches. getImageUrls returns what
 * the last findImageIndex call built.
 */
package com.evrenor.im.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrenor.im.R;
import com.evrenor.im.model.ImageMessage;
import com.evrenor.im.model.SendImageMessage;
import com.evrenor.im.model.WptBaseMessage;

import java.util.List;

public class ChatAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Comma-joined image addresses from the last findImageIndex call; null until that method has
     * run.
     */
    private String imageUrls;
    private Context context;

    public ChatAdapter(Context context, @Nullable List<WptBaseMessage> data) {
        super(data);
        this.context = context;
        // Keys must match the values the message classes return from getItemType; for example,
        // ImageMessage returns 3 for the user's own messages and 2 otherwise.
        addItemType(0, R.layout.item_im_txt_left);
        addItemType(1, R.layout.item_im_txt_right);
        addItemType(2, R.layout.item_im_img_left);
        addItemType(3, R.layout.item_im_img_right);
        addItemType(4, R.layout.item_im_video_left);
        addItemType(55, R.layout.item_im_video_right);
        addItemType(6, R.layout.item_im_order_left);
        addItemType(7, R.layout.item_im_order_right);
        addItemType(8, R.layout.item_im_order_left);
        addItemType(9, R.layout.item_im_order_right);
        addItemType(10, R.layout.item_im_sys);
        addItemType(11, R.layout.item_im_sale_info);
        addItemType(12, R.layout.item_im_private);
    }

    /**
     * 查找图片的位置
     */
    public int findImageIndex(int position) {
        // Counts images in list order and records the count-so-far at the requested row. Example:
        // rows [text, image A, text, image B] with position 3 give imageUrls "A,B" and return 1,
        // while position 2 (a text row) returns 0, the index of the last image above it.
        StringBuilder sb = new StringBuilder();
        int chatImagePosition = -1;
        int imagePosition = -1;
        for (int i = 0; i < mData.size(); i++) {
            WptBaseMessage message = (WptBaseMessage) mData.get(i);
            if (message instanceof ImageMessage) {
                sb.append("," + ((ImageMessage) message).getMessage());
                imagePosition++;
            } else if (message instanceof SendImageMessage) {
                sb.append("," + ((SendImageMessage) message).getMessage().getImage_url());
                imagePosition++;
            }
            if (position == i) {
                chatImagePosition = imagePosition;
            }
        }
        // substring(1) drops the comma placed before the first address.
        imageUrls = sb.substring(1);
        // chatImagePosition stays -1 when position matches no row, or when it points to a
        // non-image row above every image; the index of the last image in the list is then
        // returned.
        if (chatImagePosition != -1) {
            return chatImagePosition;
        } else {
            return imagePosition;
        }
    }

    public String getImageUrls() {
        return imageUrls;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMessage(helper, (WptBaseMessage) item);
    }


    /**
     * 绑定聊天数据，并且绑定按钮事件
     *
     * @param baseHolder
     * @param message
     */
    protected void bindMessage(BaseViewHolder baseHolder, final WptBaseMessage message) {
        message.showMessage(baseHolder, context);
        // Clicks and long clicks on these child ids are reported through the item-child listeners
        // that the library lets callers set on the adapter.
        baseHolder.addOnLongClickListener(R.id.rl_msg)
                .addOnClickListener(R.id.rl_msg)
                .addOnClickListener(R.id.tv_send_sale)
                .addOnClickListener(R.id.img_avatar)
                .addOnClickListener(R.id.sendError);

    }

}
