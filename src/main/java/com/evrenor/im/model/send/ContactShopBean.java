/*
 * Pairs a cmd string with a DataBean holding from, sale_uri and shop_id as Strings. Accessors
 * store and return values unchanged, with no validation or defaults beyond null.
 */
package com.evrenor.im.model.send;

public class ContactShopBean {

    private String cmd;
    private DataBean data;

    public String getCmd() {
        return cmd;
    }

    public DataBean getData() {
        return data;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * "from" is not a Java keyword, so it works as a field name, and its accessors are getFrom
         * and setFrom.
         */
        private String from;
        private String sale_uri;
        private String shop_id;

        public String getFrom() {
            return from;
        }

        public String getSale_uri() {
            return sale_uri;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setSale_uri(String sale_uri) {
            this.sale_uri = sale_uri;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }
    }
}
