package com.brabenor.wpt.wptnative.model;

import java.util.List;

/**
 * Response of /app/v1.0/sale/user-subscribe-l: one page of sales from the shops the user follows.
 */
public class HomeFollowModel {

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
     * One page of followed sales and the next page cursor.
     */
    public static class DataBean {

        /**
         * page moves the list forward, while each item's score serves pull-down. Both must be kept
         * to page in either direction.
         */
        private String page;
        private List<ItemsBean> items;

        public String getPage() {
            return page;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * A feed entry (the HomeStrollBean fields) plus the score cursor used for pull-down.
         */
        public static class ItemsBean extends HomeStrollBean {

            /**
             * The score is held as a String; pass it on as it came rather than doing arithmetic on
             * it.
             */
            private String score;

            public String getScore() {
                return score;
            }
        }
    }
}
