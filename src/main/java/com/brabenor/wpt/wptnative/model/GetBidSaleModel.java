/*
 * Holds one page of the sales the user bid on, together with a server clock in seconds. The outer
 * object carries code, msg, nowTime and data. Data holds a string page cursor, an end flag, a flag
 * for older bid records and the items. Each item's endTime is the only value with a setter, so a
 * caller can refresh one item's end time in place. Both times are in seconds and can be compared
 * directly: endTime 1000 against nowTime 940 leaves 60 seconds.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

/**
 * Response of /app/v1.0/my/get-bid-sale-list-l: one page of the sales the user bid on, with the server clock.
 */
public class GetBidSaleModel {

    private int code;
    private String msg;
    /**
     * nowTime sits on the outer object beside data, not inside DataBean, so it reads 0 when the
     * response leaves it out.
     */
    private long nowTime;//服务器时间（秒）
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getNowTime() {
        return nowTime;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * One page: the items, the next page cursor and the end flag.
     */
    public static class DataBean {

        /**
         * The cursor is a String and is sent back as is, without parsing.
         */
        private String page;
        private boolean isEnd;
        private boolean isHaveBeforeSale;//是否有七天前的参拍记录
        private List<ItemsBean> items;

        public String getPage() {
            return page;
        }

        public boolean isIsEnd() {
            return isEnd;
        }

        public boolean isHaveBeforeSale() {
            return isHaveBeforeSale;
        }

        /**
         * Returns the field itself, not a copy, so changes made through this list change the page,
         * and it is null when items are absent.
         */
        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One sale the user bid on.
         */
        public static class ItemsBean {

            private String uri;
            private String desc;
            private String img;
            private int type;//0 拍卖，1 抽奖，4 暗拍
            private int nowPrice;
            /**
             * Starts at 0 when absent, and a 0 end time compares as already past any positive
             * nowTime.
             */
            private long endTime;//结束时间（秒）
            private boolean isLastBidder;//是否领先
            private boolean isRemoved;//是否下架

            public String getUri() {
                return uri;
            }

            public String getDesc() {
                return desc;
            }

            public String getImg() {
                return img;
            }

            public int getType() {
                return type;
            }

            public int getNowPrice() {
                return nowPrice;
            }

            public long getEndTime() {
                return endTime;
            }

            /**
             * Overwrites the end time of this one item, for example with a fresher value, without
             * rebuilding the page or touching the other items.
             */
            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public boolean isIsLastBidder() {
                return isLastBidder;
            }

            public boolean isIsRemoved() {
                return isRemoved;
            }
        }
    }
}
