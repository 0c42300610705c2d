/*
 * Chat message whose payload is a MsgOrderBean, drawn as an order card inside the message bubble.
 * getItemType returns 7 for the user's own messages and 6 otherwise, matching ChatAdapter's order
 * layouts. showMessage binds the base views, calls clearView, inflates a new item_msg_order card,
 * and fills its title, price, status and picture from the bean when one is present. It then adds
 * the card to the bubble and updates the status views.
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

public class OrderMessage extends WptBaseMessage<MsgOrderBean> {




    @Override
    public String getContentType() {
        return "order";
    }

    @Override
    public int getItemType() {
        return isSelf ? 7 : 6;
    }

    @Override
    public void showMessage(BaseViewHolder baseHolder, final Context context) {
        super.showMessage(baseHolder, context);
        clearView(baseHolder, context);

        // A new card is inflated on every bind, even when the holder is reused; clearView runs
        // before the card is added to the bubble.
        View v = LayoutInflater.from(context).inflate(R.layout.item_msg_order, null);
        ImageView img_order=v.findViewById(R.id.img_order);
        TextView  tv_order_title=v.findViewById(R.id.tv_order_title);
        TextView  tv_order_price=v.findViewById(R.id.tv_order_price);
        TextView  tv_order_state=v.findViewById(R.id.tv_order_state);
        // With a null bean the card is still added, showing only what its layout defines.
        if (message!=null){
            tv_order_title.setText(""+StringUtils.stripHtml(message.getSale_content()));
            tv_order_price.setText("￥"+message.getSale_price());
            // Concatenating with "" turns a null status text into the word "null" instead of
            // failing.
            tv_order_state.setText(""+message.getCurrentStatusValue());
            ImageLoadUtils.loadImage(context,message.getSale_img(),img_order);
        }
        getBubbleView(baseHolder, context).addView(v);
        showStatus(baseHolder);
    }
}
