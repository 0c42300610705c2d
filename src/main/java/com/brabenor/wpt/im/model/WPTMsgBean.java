/*
 * Holds a page of IM history: code, msg and nowTime at the top, and a DataBean with an isEnd flag
 * and a list of ItemsBean messages. Each item keeps the raw text plus a textSpannable slot for a
 * styled form. setText and setTextSpannable are independent, so code that changes the text must
 * rebuild the spannable itself. No method parses or validates values.
 */
package com.brabenor.wpt.im.model;

import android.text.Spannable;

import java.util.List;

/**
 * IM 历史消息
 */

public class WPTMsgBean {

    /**
     * Reads 0 when never set; this class gives it no meaning.
     */
    private int code;
    private DataBean data;
    private String msg;
    /**
     * An int, while each item's createTime is a String, so they must be converted to one form
     * before comparison.
     */
    private int nowTime;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getNowTime() {
        return nowTime;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNowTime(int nowTime) {
        this.nowTime = nowTime;
    }

    public static class DataBean {
        /**
         * Read through isIsEnd; false until set.
         */
        private boolean isEnd;
        /**
         * Null until set; check it before iterating.
         */
        private List<ItemsBean> items;

        public boolean isIsEnd() {
            return isEnd;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setIsEnd(boolean isEnd) {
            this.isEnd = isEnd;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean {
            private String createTime;
            private String messageId;
            /**
             * type is a string, so any switch on it compares exact text and must handle null
             * first.
             */
            private String type;
            private String senderAvatar;
            private String text;
            /**
             * toUserinfoId and userinfoId are ints that read 0 when never set, so 0 cannot be told
             * apart from a missing id.
             */
            private int toUserinfoId;
            private int userinfoId;
            private String saleUri;
            /**
             * An Android Spannable kept beside the string fields; it stays null until
             * setTextSpannable is called and is not derived from text here.
             */
            private Spannable textSpannable;

            public String getCreateTime() {
                return createTime;
            }

            public String getMessageId() {
                return messageId;
            }

            public String getType() {
                return type;
            }

            public String getSenderAvatar() {
                return senderAvatar;
            }

            public String getText() {
                return text;
            }

            public int getToUserinfoId() {
                return toUserinfoId;
            }

            public int getUserinfoId() {
                return userinfoId;
            }

            public String getSaleUri() {
                return saleUri;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setMessageId(String messageId) {
                this.messageId = messageId;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setSenderAvatar(String senderAvatar) {
                this.senderAvatar = senderAvatar;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setToUserinfoId(int toUserinfoId) {
                this.toUserinfoId = toUserinfoId;
            }

            public void setUserinfoId(int userinfoId) {
                this.userinfoId = userinfoId;
            }

            public void setSaleUri(String saleUri) {
                this.saleUri = saleUri;
            }

            public Spannable getTextSpannable() {
                return textSpannable;
            }

            public void setTextSpannable(Spannable textSpannable) {
                this.textSpannable = textSpannable;
            }
        }
    }
}
