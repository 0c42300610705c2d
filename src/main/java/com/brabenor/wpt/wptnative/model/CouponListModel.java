/*
 * Models a coupon list response: a code, message and int nowTime around a list whose elements
 * reuse ShopNoHurryModel.DataBean.CouponListBean rather than a type of their own.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class CouponListModel {

    private int code;
    private String msg;
    private int nowTime;
    /**
     * May be null when never set, and getData returns this same list, not a copy.
     */
    private List<ShopNoHurryModel.DataBean.CouponListBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getNowTime() {
        return nowTime;
    }

    public List<ShopNoHurryModel.DataBean.CouponListBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNowTime(int nowTime) {
        this.nowTime = nowTime;
    }

    public void setData(List<ShopNoHurryModel.DataBean.CouponListBean> data) {
        this.data = data;
    }
}
