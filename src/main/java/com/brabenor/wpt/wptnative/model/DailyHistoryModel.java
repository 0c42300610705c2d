/*
 * Holds a paged list response as plain data. An outer envelope carries a status code, a message, a
 * server time and a DataBean. The DataBean holds one page of ItemsBean entries, a page marker and
 * an end flag. No member has logic: every getter returns the stored value or reference and every
 * setter overwrites it. Whoever fills the object decides all of its state, and nested lists and
 * beans are shared, not copied.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class DailyHistoryModel {

    private int code;
    private DataBean data;
    private String msg;
    /**
     * Stored as int while ItemsBean.endTime is long, so a value above 2147483647 cannot be held
     * here.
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

        private List<ItemsBean> items;
        /**
         * The page marker is kept as a String, not a number, so any arithmetic on it needs parsing
         * first.
         */
        private String page;
        private boolean isEnd;

        public List<ItemsBean> getItems() {
            return items;
        }

        public String getPage() {
            return page;
        }

        /**
         * Named isIsEnd because the field itself is called isEnd; the flag stays false until set,
         * so an unfilled DataBean reads as not at the end.
         */
        public boolean isIsEnd() {
            return isEnd;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setIsEnd(boolean isEnd) {
            this.isEnd = isEnd;
        }

        public static class ItemsBean {

            private String content;
            private long endTime;
            private String img;
            private String nickname;
            private int referencePrice;
            private String uri;
            /**
             * Starts at -1 rather than Java's default 0, so an item whose draw count was never set
             * can be told apart from one explicitly set to 0. Code reading getDrawNum has to treat
             * -1 as that unset case.
             */
            private int drawNum = -1;

            public String getContent() {
                return content;
            }

            public int getDrawNum() {
                return drawNum;
            }

            public long getEndTime() {
                return endTime;
            }

            public String getImg() {
                return img;
            }

            public String getNickname() {
                return nickname;
            }

            public int getReferencePrice() {
                return referencePrice;
            }

            public String getUri() {
                return uri;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setDrawNum(int drawNum) {
                this.drawNum = drawNum;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setReferencePrice(int referencePrice) {
                this.referencePrice = referencePrice;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }
        }
    }
}
