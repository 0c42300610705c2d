/*
 * Plain data holder for a coupon listing. The top-level record carries code, msg and nowTime and
 * wraps a DataBean. DataBean holds a hasRedPack int and a list of CouponListBean entries, each
 * describing one coupon through Strings, ints and a single boolean. Setters store values as given
 * and getters return them without checks. Unset fields keep Java defaults, and the coupon list is
 * held by reference.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class ShopNoHurryModel {
    private int code;
    private String msg;
    private int nowTime;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getNowTime() {
        return nowTime;
    }

    public void setNowTime(int nowTime) {
        this.nowTime = nowTime;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * hasRedPack is an int rather than a boolean, so any integer is kept as set. Nothing here
         * maps the value to a meaning.
         */
        private int hasRedPack;
        private List<CouponListBean> couponList;

        public int getHasRedPack() {
            return hasRedPack;
        }

        public void setHasRedPack(int hasRedPack) {
            this.hasRedPack = hasRedPack;
        }

        /**
         * Returns the stored list itself, or null if setCouponList was never called.
         */
        public List<CouponListBean> getCouponList() {
            return couponList;
        }

        public void setCouponList(List<CouponListBean> couponList) {
            this.couponList = couponList;
        }

        public static class CouponListBean {
            private boolean isReceive;
            private String memo;
            /**
             * useEndTime is a String and useEndTimeStamp a separate int. Setting one does not
             * update the other, so the caller must keep them in step.
             */
            private String useEndTime;
            private String condition;
            /**
             * value and full are ints with no relation enforced between them, while condition is a
             * separate String. Nothing here derives any of the three from the others.
             */
            private int value;
            private String uri;
            private String useOpenTime;
            private int useEndTimeStamp;
            private int full;
            /**
             * receiveNum and receivedNum are distinct fields with nearly identical names. Each has
             * its own getter and setter, and mixing them up silently reads or writes the wrong
             * count.
             */
            private int receiveNum;
            private int receivedNum;
            /**
             * isOver is an int, while isReceive is a boolean. The two flags use different types,
             * so code comparing them cannot treat them alike.
             */
            private int isOver;

            public boolean isIsReceive() {
                return isReceive;
            }

            public void setIsReceive(boolean isReceive) {
                this.isReceive = isReceive;
            }

            public String getMemo() {
                return memo;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public String getUseEndTime() {
                return useEndTime;
            }

            public void setUseEndTime(String useEndTime) {
                this.useEndTime = useEndTime;
            }

            public String getCondition() {
                return condition;
            }

            public void setCondition(String condition) {
                this.condition = condition;
            }

            public int getValue() {
                return value;
            }

            public void setValue(int value) {
                this.value = value;
            }

            public String getUri() {
                return uri;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            public String getUseOpenTime() {
                return useOpenTime;
            }

            public void setUseOpenTime(String useOpenTime) {
                this.useOpenTime = useOpenTime;
            }

            public int getUseEndTimeStamp() {
                return useEndTimeStamp;
            }

            public void setUseEndTimeStamp(int useEndTimeStamp) {
                this.useEndTimeStamp = useEndTimeStamp;
            }

            public int getFull() {
                return full;
            }

            public void setFull(int full) {
                this.full = full;
            }

            public int getReceiveNum() {
                return receiveNum;
            }

            public void setReceiveNum(int receiveNum) {
                this.receiveNum = receiveNum;
            }

            public int getReceivedNum() {
                return receivedNum;
            }

            public void setReceivedNum(int receivedNum) {
                this.receivedNum = receivedNum;
            }

            public int getIsOver() {
                return isOver;
            }

            public void setIsOver(int isOver) {
                this.isOver = isOver;
            }
        }
    }
}
