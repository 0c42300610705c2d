package com.brabenor.wpt.wptnative.model;

/**
 * Response of /app/v1.0/giftpack/scene-user-send-coupons-l: which scene coupon the user was given.
 */
public class GiftCouponsModel {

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
     * The coupon sent.
     */
    public static class DataBean {

        /**
         * This defaults to 0 when unset. No coupon type values are listed here, so 0 carries no
         * stated meaning.
         */
        private int sceneCouponType;

        public int getSceneCouponType() {
            return sceneCouponType;
        }
    }
}
