package com.brabenor.wpt.wptnative.model;

/**
 * Response of /app/v1.0/salemanage/to-sale-publish-l: the published sale and its state
 * ("notpaybzj" when the deposit is still to pay).
 */
public class SalePublishModel {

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

        /**
         * data stays null unless the response fills it, so check getData before reading these
         * fields.
         */
        private String saleUri;
        private String status;

        public String getSaleUri() {
            return saleUri;
        }

        /**
         * status is parsed text. Compare it with equals, e.g. against "notpaybzj", not with ==.
         */
        public String getStatus() {
            return status;
        }
    }
}
