/*
 * Gson model of the daily draw page. data carries the share HtmlBean, whether the user has won,
 * the draws left, the prize sales and the winner broadcasts. Nested beans mirror the JSON, and
 * absent lists stay null.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

/**
 * Response of /app/v1.0/raise/day-raise-l: the daily draw page (prize sales, draws left, winner broadcasts, share html).
 */
public class DailyModel {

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
     * The daily draw page.
     */
    public static class DataBean {

        private HtmlBean html;
        private boolean hasWin;//是否中过奖
        /**
         * Sent as a string, so callers must parse it before doing any arithmetic.
         */
        private String surplusNum;//剩余抽奖次数，"0" 到 "3"
        private List<SalesBean> sales;
        private List<BroadcastBean> broadcast;

        public HtmlBean getHtml() {
            return html;
        }

        public boolean isHasWin() {
            return hasWin;
        }

        public String getSurplusNum() {
            return surplusNum;
        }

        public List<SalesBean> getSales() {
            return sales;
        }

        public List<BroadcastBean> getBroadcast() {
            return broadcast;
        }

        /**
         * One prize sale of the list.
         */
        public static class SalesBean {

            private String uri;
            private String img;//奖品图片
            private String content;//奖品名称
            /**
             * A whole number of yuan, while BroadcastBean carries its prize value as a string.
             */
            private int referencePrice;//参考价（元）

            public String getUri() {
                return uri;
            }

            public String getImg() {
                return img;
            }

            public String getContent() {
                return content;
            }

            public int getReferencePrice() {
                return referencePrice;
            }
        }

        /**
         * One winner broadcast; also the element type of DailyBroadcastModel.
         */
        public static class BroadcastBean {

            private String headimgurl;
            private String province;
            private String nickname;
            /**
             * A string, unlike referencePrice, so it can be shown as received without formatting a
             * number.
             */
            private String price;//奖品价值（元）

            public String getHeadimgurl() {
                return headimgurl;
            }

            public String getProvince() {
                return province;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
