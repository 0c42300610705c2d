/*
 * Gson model of the recommended-sales response: a status code and message, plus a list of sale
 * cards under data. A missing list stays null, so callers check before use.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

/**
 * Response of /app/v1.0/discovery/get-bid-sale-l: recommended sales shown under the bid list.
 */
public class BidSaleModel {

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

    /**
     * The recommended sales.
     */
    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One recommended sale card.
         */
        public static class ListBean {

            private String uri;
            private String dataType;
            private String cover;//封面图
            private String title;
            /**
             * An integer price, so values carry no fractional part.
             */
            private int price;//当前价格
            private int views;//感兴趣人数
            /**
             * Seconds remaining at the time of the response, not an absolute end time, so a
             * countdown runs from when the data arrived.
             */
            private long rTime;//剩余时间（秒）
            private int goodshop;

            public String getUri() {
                return uri;
            }

            public String getDataType() {
                return dataType;
            }

            public String getCover() {
                return cover;
            }

            public String getTitle() {
                return title;
            }

            public int getPrice() {
                return price;
            }

            public int getViews() {
                return views;
            }

            /**
             * Gson fills fields by name, so the JSON key must be rTime; this getter's name does
             * not affect parsing.
             */
            public long getrTime() {
                return rTime;
            }

            public int getGoodshop() {
                return goodshop;
            }
        }
    }
}
