/*
 * Plain data holders for a paged home listing: an outer envelope with a status code, a message, an
 * int nowTime and a DataBean payload, which in turn holds an HtmlBean, paging fields and a list of
 * ItemsBean entries. No method does more than read or write one field, so any checking or
 * defaulting happens in callers. Unset fields keep Java defaults: null for objects and lists, 0
 * for numbers and false for booleans.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class HomeSelectedNewModel {

    private int code;
    /**
     * Null until setData is called, so callers reading getData().getItems() must check both
     * levels.
     */
    private DataBean data;
    private String msg;
    /**
     * An int, while each item's etime is a long; mixing the two in arithmetic promotes the result
     * to long.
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

    /**
     * Payload block: page and time are Strings, not numbers, so any paging arithmetic requires the
     * caller to parse them first.
     */
    public static class DataBean {

        private HtmlBean html;
        /**
         * The accessors are isIsEnd and setIsEnd rather than isEnd, so code referring to this
         * property must use those exact names.
         */
        private boolean isEnd;
        private String time;
        private String page;
        /**
         * May be null as well as empty; nothing here substitutes an empty list.
         */
        private List<ItemsBean> items;

        public HtmlBean getHtml() {
            return html;
        }

        public boolean isIsEnd() {
            return isEnd;
        }

        public String getTime() {
            return time;
        }

        public String getPage() {
            return page;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setHtml(HtmlBean html) {
            this.html = html;
        }

        public void setIsEnd(boolean isEnd) {
            this.isEnd = isEnd;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * One listing entry. The identifiers cid and scid are Strings here, whereas HomeStrollBean
         * keeps them as ints, so moving values between the two types needs conversion.
         */
        public static class ItemsBean {

            private String cid;
            private String cover;
            private long etime;//结束时间
            private String title;
            /**
             * Prices and bid count are plain ints, with no unit or range enforced in this class.
             */
            private int startPrice;
            private int bidCount;
            private int price;
            private int goodshop;
            private String uri;
            private String scid;
            private String sellerAvatar;
            private String sellerUri;
            /**
             * Declared as Object, so whatever was assigned comes back unchanged and callers must
             * check its runtime type before casting.
             */
            private Object attr;
            private boolean quickUp;
            private int imgPhoneHeight;
            /**
             * An int here, while HomeStrollBean stores its rTime as a long; copying a value from
             * that type narrows it.
             */
            private int rTime;

            public String getCid() {
                return cid;
            }

            public String getCover() {
                return cover;
            }

            public long getEtime() {
                return etime;
            }

            public String getTitle() {
                return title;
            }

            public int getStartPrice() {
                return startPrice;
            }

            public int getBidCount() {
                return bidCount;
            }

            public int getPrice() {
                return price;
            }

            public int getGoodshop() {
                return goodshop;
            }

            public String getUri() {
                return uri;
            }

            public String getScid() {
                return scid;
            }

            public String getSellerAvatar() {
                return sellerAvatar;
            }

            public String getSellerUri() {
                return sellerUri;
            }

            public Object getAttr() {
                return attr;
            }

            public boolean isQuickUp() {
                return quickUp;
            }

            public int getImgPhoneHeight() {
                return imgPhoneHeight;
            }

            /**
             * The accessor pair getrTime and setrTime keeps the lowercase r after get and set.
             */
            public int getrTime() {
                return rTime;
            }


            public void setCid(String cid) {
                this.cid = cid;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setEtime(long etime) {
                this.etime = etime;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setStartPrice(int startPrice) {
                this.startPrice = startPrice;
            }

            public void setBidCount(int bidCount) {
                this.bidCount = bidCount;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public void setGoodshop(int goodshop) {
                this.goodshop = goodshop;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            public void setScid(String scid) {
                this.scid = scid;
            }

            public void setSellerAvatar(String sellerAvatar) {
                this.sellerAvatar = sellerAvatar;
            }

            public void setSellerUri(String sellerUri) {
                this.sellerUri = sellerUri;
            }

            public void setAttr(Object attr) {
                this.attr = attr;
            }

            public void setQuickUp(boolean quickUp) {
                this.quickUp = quickUp;
            }

            public void setImgPhoneHeight(int imgPhoneHeight) {
                this.imgPhoneHeight = imgPhoneHeight;
            }

            public void setrTime(int rTime) {
                this.rTime = rTime;
            }
        }
    }
}
