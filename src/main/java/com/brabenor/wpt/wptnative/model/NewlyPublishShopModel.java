/*
 * Holds one paged response listing shops. The envelope carries code, msg, nowTime and a DataBean
 * with an end flag, a page marker and ItemsBean entries; each entry holds a name, a seller link, a
 * logo, text and openTime. It is plain state behind getters and setters. Unlike
 * NewAuctionVideoModel and SaleSettingInitModel, it is not Serializable, so it cannot be passed
 * where a Serializable is required.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class NewlyPublishShopModel {

    private int code;
    private String msg;
    private int nowTime;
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

        private boolean isEnd;
        /**
         * page is kept as a String and is never parsed or incremented here.
         */
        private String page;
        private List<ItemsBean> items;

        public boolean isIsEnd() {
            return isEnd;
        }

        public String getPage() {
            return page;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setIsEnd(boolean isEnd) {
            this.isEnd = isEnd;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean {

            /**
             * openTime is a long, unlike the int nowTime in the envelope, so it can hold values
             * beyond 2147483647. The two are never converted or compared in this class.
             */
            private long openTime;
            private String shopName;
            private String sellerUri;
            private String shopLogo;
            private String content;

            public long getOpenTime() {
                return openTime;
            }

            public String getShopName() {
                return shopName;
            }

            public String getSellerUri() {
                return sellerUri;
            }

            public String getShopLogo() {
                return shopLogo;
            }

            public String getContent() {
                return content;
            }

            public void setOpenTime(long openTime) {
                this.openTime = openTime;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public void setSellerUri(String sellerUri) {
                this.sellerUri = sellerUri;
            }

            public void setShopLogo(String shopLogo) {
                this.shopLogo = shopLogo;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
