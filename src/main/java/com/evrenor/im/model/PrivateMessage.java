/*
 * Chat message drawn in the private-note layout, showing privateContent and a remark line built
 * from the message string. getItemType returns 12 whether or not the message is the user's own.
 * showMessage does not call the base implementation and showStatus is empty, so only these two
 * text views are bound.
 */
package com.evrenor.im.model;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evrenor.im.R;

public class PrivateMessage extends WptBaseMessage<String> {

    private String privateContent;

    @Override
    public String getContentType() {
        return "private";
    }

    @Override
    public int getItemType() {
        return 12;
    }

    public String getPrivateContent() {
        return privateContent;
    }

    public void setPrivateContent(String privateContent) {
        this.privateContent = privateContent;
    }

    @Override
    public void showMessage(BaseViewHolder baseHolder, Context context) {
        TextView tv_private_content=baseHolder.getView(R.id.tv_private_content);
        TextView tv_remarks=baseHolder.getView(R.id.tv_remarks);
        tv_private_content.setText(""+privateContent);
        // The remark label is put before the message; a null message or a null privateContent
        // above shows as "null".
        tv_remarks.setText("备注："+message);
    }

    @Override
    public void showStatus(BaseViewHolder baseHolder) {

    }
}
