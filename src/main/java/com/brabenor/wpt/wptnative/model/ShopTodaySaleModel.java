/*
 * Plain data holder for a paged list of sale items. The top-level record carries code, msg and
 * nowTime and wraps a DataBean. DataBean holds a page marker, an intelligent int, an end flag and
 * a list of ItemsBean entries. Each ItemsBean carries prices, counts and times as ints alongside
 * text fields. Setters store what they receive without validation, and getters return it
 * unchanged. Unset fields keep Java defaults, and the item list is shared by reference.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class ShopTodaySaleModel {
    private int code;
    private String msg;
    private int nowTime;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getNowTime() {
        return nowTime;
    }

    public void setNowTime(int nowTime) {
        this.nowTime = nowTime;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * page is kept as a String and isEnd as a boolean. Neither is derived from items, so the
         * caller must set all three to agree.
         */
        private String page;
        /**
         * intelligent is a raw int with no interpretation here. Its default is 0 if setIntelligent
         * never runs.
         */
        private int intelligent;
        private boolean isEnd;
        private List<ItemsBean> items;

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public int getIntelligent() {
            return intelligent;
        }

        public void setIntelligent(int intelligent) {
            this.intelligent = intelligent;
        }

        public boolean isIsEnd() {
            return isEnd;
        }

        public void setIsEnd(boolean isEnd) {
            this.isEnd = isEnd;
        }

        /**
         * Returns the list that was set, or null, so callers should check before iterating.
         */
        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean {
            private int multiWins;
            private int category;
            /**
             * startPrice and nowPrice are independent ints. Nothing here updates one from the
             * other or checks their order.
             */
            private int startPrice;
            private int viewNum;
            private String superscript;
            private String content;
            private int likeNum;
            private int nowPrice;
            /**
             * setTopTime and endTime are ints, unlike the long createTime in ShopMessageModel.
             * Mixing them in arithmetic needs widening.
             */
            private int setTopTime;
            private String saleUri;
            /**
             * status is a String in this class, whereas ShopInfoNewModel.DataBean and SaleListBean
             * hold a status field as an int.
             */
            private String status;
            private String img;
            /**
             * secCategory is a single int here, while FromshopBean in ShopMessageModel holds a
             * list of Strings under the same name.
             */
            private int secCategory;
            private int endTime;

            public int getMultiWins() {
                return multiWins;
            }

            public void setMultiWins(int multiWins) {
                this.multiWins = multiWins;
            }

            public int getCategory() {
                return category;
            }

            public void setCategory(int category) {
                this.category = category;
            }

            public int getStartPrice() {
                return startPrice;
            }

            public void setStartPrice(int startPrice) {
                this.startPrice = startPrice;
            }

            public int getViewNum() {
                return viewNum;
            }

            public void setViewNum(int viewNum) {
                this.viewNum = viewNum;
            }

            public String getSuperscript() {
                return superscript;
            }

            public void setSuperscript(String superscript) {
                this.superscript = superscript;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(int likeNum) {
                this.likeNum = likeNum;
            }

            public int getNowPrice() {
                return nowPrice;
            }

            public void setNowPrice(int nowPrice) {
                this.nowPrice = nowPrice;
            }

            public int getSetTopTime() {
                return setTopTime;
            }

            public void setSetTopTime(int setTopTime) {
                this.setTopTime = setTopTime;
            }

            public String getSaleUri() {
                return saleUri;
            }

            public void setSaleUri(String saleUri) {
                this.saleUri = saleUri;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getSecCategory() {
                return secCategory;
            }

            public void setSecCategory(int secCategory) {
                this.secCategory = secCategory;
            }

            public int getEndTime() {
                return endTime;
            }

            public void setEndTime(int endTime) {
                this.endTime = endTime;
            }
        }
    }
}
