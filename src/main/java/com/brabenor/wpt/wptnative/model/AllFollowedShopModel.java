/*
 * Holds one response about followed shops: an outer envelope with a numeric code, a message, a
 * time value and a DataBean payload, where the payload carries paging state and a list of
 * ItemsBean shop entries. Every member is a field with a matching getter and setter and no logic,
 * so values are only what a caller or a mapper stores. Until set, ints read 0, booleans false and
 * references null.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class AllFollowedShopModel {

    /**
     * code, msg and nowTime are held apart from data, and nothing here ties a code value to
     * whether data is present, so getData() can return null whatever code holds.
     */
    private int code;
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

    /**
     * Static nested class, so it can be created without an AllFollowedShopModel instance; it keeps
     * the paging fields beside the page's items.
     */
    public static class DataBean {

        /**
         * isEnd is read through isIsEnd() and written through setIsEnd(boolean); the bean does not
         * relate it to items, so an end flag and a non-empty list can coexist.
         */
        private boolean isEnd;
        private int lastShopId;
        private String page;
        private List<ItemsBean> items;

        public boolean isIsEnd() {
            return isEnd;
        }

        public void setIsEnd(boolean isEnd) {
            this.isEnd = isEnd;
        }

        public int getLastShopId() {
            return lastShopId;
        }

        public void setLastShopId(int lastShopId) {
            this.lastShopId = lastShopId;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * Stores the given list reference itself with no copy, so later changes to that list show
         * through getItems().
         */
        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean {

            /**
             * fanNumber and sellerLevel are ints while rate and verified are Strings, so any
             * numeric reading of those two must be parsed by the caller.
             */
            private int fanNumber;
            private String nickname;
            private String rate;
            private int sellerLevel;
            private String sellerUri;
            private String shopLogo;
            private String verified;

            public int getFanNumber() {
                return fanNumber;
            }

            public void setFanNumber(int fanNumber) {
                this.fanNumber = fanNumber;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getRate() {
                return rate;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public int getSellerLevel() {
                return sellerLevel;
            }

            public void setSellerLevel(int sellerLevel) {
                this.sellerLevel = sellerLevel;
            }

            public String getSellerUri() {
                return sellerUri;
            }

            public void setSellerUri(String sellerUri) {
                this.sellerUri = sellerUri;
            }

            public String getShopLogo() {
                return shopLogo;
            }

            public void setShopLogo(String shopLogo) {
                this.shopLogo = shopLogo;
            }

            public String getVerified() {
                return verified;
            }

            public void setVerified(String verified) {
                this.verified = verified;
            }
        }
    }

}
