/*
 * Models a paged goods response: a status code, message and nowTime wrap a DataBean holding a page
 * marker, an end flag, category options and item rows. The category options reuse CategoryPopBean,
 * so entries built through its no-arg constructor keep cateId -1 and isSel false until they are
 * set. Everything is plain mutable state with no validation; unset numbers read 0, flags false and
 * objects null.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class CheapGoodsModel {

    private int code;
    private DataBean data;
    private String msg;
    /**
     * An int here, while CheapIndexModel holds nowTime as a long, so values beyond the int range
     * cannot be stored in this field.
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
         * Reads false until set; the accessors are isIsEnd and setIsEnd, keeping the is prefix of
         * the field name.
         */
        private boolean isEnd;
        /**
         * A String, not a number; nothing here parses or increments it, so any next-page value
         * must come from whoever fills this bean.
         */
        private String page;
        /**
         * A list of CategoryPopBean that may be null; the getter returns the stored reference.
         */
        private List<CategoryPopBean > categoryList;
        private List<ItemsBean> items;

        public boolean isIsEnd() {
            return isEnd;
        }

        public List<CategoryPopBean > getCategoryList() {
            return categoryList;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public String getPage() {
            return page;
        }

        public void setIsEnd(boolean isEnd) {
            this.isEnd = isEnd;
        }

        public void setCategoryList(List<CategoryPopBean > categoryList) {
            this.categoryList = categoryList;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public void setPage(String page) {
            this.page = page;
        }

        /**
         * One goods row: prices and counters are ints, category fields are strings, and rTime is
         * the only long.
         */
        public static class ItemsBean {

            /**
             * Stored as an int like price, with no unit conversion in this class.
             */
            private int bidMoney;
            private String category;
            private String content;
            private int goodshop;
            private String img;
            private int likes;
            private int price;
            private String saleUri;
            private String secCategory;
            private String shopUri;
            private double t;
            private int views;
            /**
             * The accessors are getrTime and setrTime, with a lowercase r after get and set to
             * match the field name.
             */
            private long rTime;

            public int getBidMoney() {
                return bidMoney;
            }

            public String getCategory() {
                return category;
            }

            public String getContent() {
                return content;
            }

            public int getGoodshop() {
                return goodshop;
            }

            public String getImg() {
                return img;
            }

            public int getLikes() {
                return likes;
            }

            public int getPrice() {
                return price;
            }

            public String getSaleUri() {
                return saleUri;
            }

            public String getSecCategory() {
                return secCategory;
            }

            public String getShopUri() {
                return shopUri;
            }

            public double getT() {
                return t;
            }

            public int getViews() {
                return views;
            }

            public long getrTime() {
                return rTime;
            }

            public void setBidMoney(int bidMoney) {
                this.bidMoney = bidMoney;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setGoodshop(int goodshop) {
                this.goodshop = goodshop;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setLikes(int likes) {
                this.likes = likes;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public void setSaleUri(String saleUri) {
                this.saleUri = saleUri;
            }

            public void setSecCategory(String secCategory) {
                this.secCategory = secCategory;
            }

            public void setShopUri(String shopUri) {
                this.shopUri = shopUri;
            }

            public void setT(double t) {
                this.t = t;
            }

            public void setViews(int views) {
                this.views = views;
            }

            public void setrTime(long rTime) {
                this.rTime = rTime;
            }
        }
    }
}
