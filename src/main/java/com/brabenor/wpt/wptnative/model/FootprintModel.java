package com.brabenor.wpt.wptnative.model;

import java.util.List;

/**
 * Response of /app/v1.0/my/traces-list-l as the category footprint dialog reads it: one page of viewed sales.
 */
public class FootprintModel {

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
     * One page of footprints and the next page cursor.
     */
    public static class DataBean {

        /**
         * This next-page cursor is held as a String; treat it as opaque rather than parsing it as
         * a number.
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
         * One viewed sale.
         */
        public static class ItemsBean {

            private String uri;
            private String img;
            private String desc;
            /**
             * Both prices are whole ints, so no fractional amount can be held. A field missing
             * from the response reads as 0, not as an unknown price.
             */
            private int startPrice;
            private int nowPrice;

            public String getUri() {
                return uri;
            }

            public String getImg() {
                return img;
            }

            public String getDesc() {
                return desc;
            }

            public int getStartPrice() {
                return startPrice;
            }

            public int getNowPrice() {
                return nowPrice;
            }
        }
    }
}
