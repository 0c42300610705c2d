package com.brabenor.wpt.wptnative.model;

/**
 * Response of the to-goods-publish-l calls: the id of the saved goods draft.
 */
public class ToGoodsPublishModel {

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
         * goodsId is held as text. Pass it on unchanged rather than parsing it to a number.
         */
        private String goodsId;

        public String getGoodsId() {
            return goodsId;
        }
    }
}
