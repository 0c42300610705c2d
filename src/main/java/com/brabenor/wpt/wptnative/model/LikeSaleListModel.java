/*
 * Plain data holders for a liked-sales listing: an envelope with a status code, a message, an int
 * nowTime and a DataBean payload, which carries paging state, a category list and a list of
 * ItemsBean entries. Each method reads or writes one field, so all interpretation of flags and
 * prices is left to callers. Unset fields default to null, 0 or false.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class LikeSaleListModel {

    private int code;
    /**
     * Null until set; check it before calling getData().getItems() or getCategoryList().
     */
    private DataBean data;
    private String msg;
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

        private boolean isEnd;
        /**
         * Accessor names drop the repeated prefix differently: isEnd uses isIsEnd and setIsEnd,
         * while this field uses isHaveBeforeSale and setHaveBeforeSale.
         */
        private boolean isHaveBeforeSale;
        /**
         * A String, so the caller must parse the page value before any arithmetic.
         */
        private String page;
        private List<CategoryPopBean> categoryList;
        /**
         * Either list may be null or empty; neither is given a default.
         */
        private List<ItemsBean> items;

        public boolean isIsEnd() {
            return isEnd;
        }

        public boolean isHaveBeforeSale() {
            return isHaveBeforeSale;
        }

        public String getPage() {
            return page;
        }

        public List<CategoryPopBean> getCategoryList() {
            return categoryList;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setIsEnd(boolean isEnd) {
            this.isEnd = isEnd;
        }

        public void setHaveBeforeSale(boolean haveBeforeSale) {
            isHaveBeforeSale = haveBeforeSale;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setCategoryList(List<CategoryPopBean> categoryList) {
            this.categoryList = categoryList;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * One sale entry with its own set of field names: endTime, img and nowPrice here, where
         * the home listing items use etime, cover and price.
         */
        public static class ItemsBean {

            private String desc;
            private long endTime;
            private String img;
            /**
             * Flag types are mixed: isBid, isLastBidder and isRemoved are booleans, while isNotice
             * and isPreview are ints, so the latter need an explicit comparison rather than direct
             * use in a condition.
             */
            private boolean isBid;
            private boolean isLastBidder;
            private int isNotice;
            private int isPreview;
            private boolean isRemoved;
            /**
             * nowPrice and startPrice are ints, with no relation enforced between them.
             */
            private int nowPrice;
            private int startPrice;
            private int type;
            /**
             * A plain String; nothing in this class checks its form.
             */
            private String uri;

            public String getDesc() {
                return desc;
            }

            public long getEndTime() {
                return endTime;
            }

            public String getImg() {
                return img;
            }

            public boolean isIsBid() {
                return isBid;
            }

            public boolean isIsLastBidder() {
                return isLastBidder;
            }

            public int getIsNotice() {
                return isNotice;
            }

            public int getIsPreview() {
                return isPreview;
            }

            public boolean isIsRemoved() {
                return isRemoved;
            }

            public int getNowPrice() {
                return nowPrice;
            }

            public int getStartPrice() {
                return startPrice;
            }

            public int getType() {
                return type;
            }

            public String getUri() {
                return uri;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setIsBid(boolean isBid) {
                this.isBid = isBid;
            }

            public void setIsLastBidder(boolean isLastBidder) {
                this.isLastBidder = isLastBidder;
            }

            public void setIsNotice(int isNotice) {
                this.isNotice = isNotice;
            }

            public void setIsPreview(int isPreview) {
                this.isPreview = isPreview;
            }

            public void setIsRemoved(boolean isRemoved) {
                this.isRemoved = isRemoved;
            }

            public void setNowPrice(int nowPrice) {
                this.nowPrice = nowPrice;
            }

            public void setStartPrice(int startPrice) {
                this.startPrice = startPrice;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }
        }
    }
}
