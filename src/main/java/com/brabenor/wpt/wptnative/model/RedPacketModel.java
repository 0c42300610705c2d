/*
 * Holds one page of the buyer's red packets as parsed from the server reply: code and msg report
 * the outcome, and data holds this page's packets together with the paging cursor and the end
 * flag. Every class here has getters only, so each value is exactly what deserialization filled
 * in.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

/**
 * Response of /app/v1.0/newuserredpack/buyer-red-pack-list-l: one page of the buyer's red packets.
 */
public class RedPacketModel {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ItemsBean> items;
        /**
         * Declared double although named a count, so a whole value turns into text such as 3.0
         * through String.valueOf.
         */
        private double unusedAllowanceCount;
        /**
         * start and page stay strings as sent; nothing here converts them to numbers.
         */
        private String start;
        private String page;
        private boolean isEnd;

        public List<ItemsBean> getItems() {
            return items;
        }

        public double getUnusedAllowanceCount() {
            return unusedAllowanceCount;
        }

        public String getStart() {
            return start;
        }

        public String getPage() {
            return page;
        }

        public boolean isIsEnd() {
            return isEnd;
        }

        /**
         * One red packet; expiredTime is in seconds.
         */
        public static class ItemsBean {

            private double allowance;
            private String shopName;
            private String shopUri;
            private String headimgurl;
            /**
             * Seconds, so multiply by 1000 before passing it to millisecond time APIs, e.g. 90
             * becomes 90000.
             */
            private long expiredTime;

            public double getAllowance() {
                return allowance;
            }

            public String getShopName() {
                return shopName;
            }

            public String getShopUri() {
                return shopUri;
            }

            public String getHeadimgurl() {
                return headimgurl;
            }

            public long getExpiredTime() {
                return expiredTime;
            }
        }
    }
}
