/*
 * Holds a paged list response. A top-level envelope carries a numeric code, a message and a server
 * time, and wraps a DataBean whose items list holds one ItemsBean per entry. Every class here is a
 * mutable bean with an implicit no-argument constructor and plain getters and setters, so
 * instances are filled field by field and read back the same way. None of the accessors checks or
 * copies its value. Fields left unset keep Java defaults (0, false or null), so callers must
 * null-check data and items before walking them.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class TracesModel {

    /**
     * code is an int, so a missing value reads as 0 and cannot be told apart from a sent 0.
     */
    private int code;
    private String msg;
    /**
     * nowTime is an int while ItemsBean.endTime is a long, so comparing the two mixes widths, and
     * a value above 2147483647 could not be held here.
     */
    private int nowTime;
    /**
     * Stays null until setData is called, and getData hands back the same reference, so changes
     * made through it show up in this object.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getNowTime() {
        return nowTime;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNowTime(int nowTime) {
        this.nowTime = nowTime;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * page is kept as text, and nothing here parses or advances it.
         */
        private String page;
        /**
         * The getter is named isIsEnd, so bean introspection exposes the property as isEnd;
         * renaming the getter to isEnd would turn the property name into end.
         */
        private boolean isEnd;
        /**
         * Holds boxed Integers, which may include null entries, and unboxing such an entry into an
         * int throws NullPointerException.
         */
        private List<Integer> hasTracesDays;
        /**
         * The list reference is stored and returned as given, so a caller that adds to getItems()
         * changes this bean's contents.
         */
        private List<ItemsBean> items;

        public String getPage() {
            return page;
        }

        public List<Integer> getHasTracesDays() {
            return hasTracesDays;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public boolean isIsEnd() {
            return isEnd;
        }

        public void setIsEnd(boolean isEnd) {
            this.isEnd = isEnd;
        }

        public void setHasTracesDays(List<Integer> hasTracesDays) {
            this.hasTracesDays = hasTracesDays;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean {

            private String uri;
            private String img;
            private String status;
            /**
             * nowPrice and startPrice are plain ints with no unit or scale applied here.
             */
            private int nowPrice;
            private int day;
            private String dayHeader;
            private String desc;
            private String category;
            private String secCategory;
            /**
             * isPreview is an int, not a boolean, so callers compare it with a number rather than
             * testing it directly.
             */
            private int isPreview;
            /**
             * endTime is a long and leftTime an int, and nothing here keeps them consistent with
             * each other or with the envelope's nowTime.
             */
            private long endTime;
            private int leftTime;
            /**
             * isBid, isLastBidder, isStandardGood and isRemoved follow the same isIs getter naming
             * as DataBean.isEnd, so their bean property names keep the is prefix.
             */
            private boolean isBid;
            private boolean isLastBidder;
            private String shopUri;
            private boolean isStandardGood;
            private int startPrice;
            /**
             * id defaults to 0, so an item with id 0 and one whose id was never set look the same.
             */
            private int id;
            private int type;
            private boolean isRemoved;

            public String getUri() {
                return uri;
            }

            public String getImg() {
                return img;
            }

            public String getStatus() {
                return status;
            }

            public int getNowPrice() {
                return nowPrice;
            }

            public int getDay() {
                return day;
            }

            public String getDayHeader() {
                return dayHeader;
            }

            public String getDesc() {
                return desc;
            }

            public String getCategory() {
                return category;
            }

            public String getSecCategory() {
                return secCategory;
            }

            public int getIsPreview() {
                return isPreview;
            }

            public long getEndTime() {
                return endTime;
            }

            public int getLeftTime() {
                return leftTime;
            }

            public boolean isIsBid() {
                return isBid;
            }

            public boolean isIsLastBidder() {
                return isLastBidder;
            }

            public String getShopUri() {
                return shopUri;
            }

            public boolean isIsStandardGood() {
                return isStandardGood;
            }

            public int getStartPrice() {
                return startPrice;
            }

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public boolean isIsRemoved() {
                return isRemoved;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setNowPrice(int nowPrice) {
                this.nowPrice = nowPrice;
            }

            public void setDay(int day) {
                this.day = day;
            }

            public void setDayHeader(String dayHeader) {
                this.dayHeader = dayHeader;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public void setSecCategory(String secCategory) {
                this.secCategory = secCategory;
            }

            public void setIsPreview(int isPreview) {
                this.isPreview = isPreview;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public void setLeftTime(int leftTime) {
                this.leftTime = leftTime;
            }

            public void setIsBid(boolean isBid) {
                this.isBid = isBid;
            }

            public void setIsLastBidder(boolean isLastBidder) {
                this.isLastBidder = isLastBidder;
            }

            public void setShopUri(String shopUri) {
                this.shopUri = shopUri;
            }

            public void setIsStandardGood(boolean isStandardGood) {
                this.isStandardGood = isStandardGood;
            }

            public void setStartPrice(int startPrice) {
                this.startPrice = startPrice;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setIsRemoved(boolean isRemoved) {
                this.isRemoved = isRemoved;
            }
        }
    }
}
