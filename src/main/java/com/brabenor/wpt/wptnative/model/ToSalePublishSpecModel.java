package com.brabenor.wpt.wptnative.model;

/**
 * Response of /app/v1.0/standardgoodsmanage/to-sale-publish-l; only code and msg are read.
 */
public class ToSalePublishSpecModel {

    /**
     * There is no data field, so any payload in the response is dropped when parsed.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
