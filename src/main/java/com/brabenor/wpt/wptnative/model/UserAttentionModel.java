/*
 * Holds a paged list response of profile entries, each with a level, counts, a rate and flags,
 * inside the same code, msg and nowTime envelope used by the other response models. The shape
 * parallels TracesModel, but the nested classes are separate types, so an entry from one list
 * cannot be passed where the other is expected. Values are stored and returned by reference with
 * no checks, and unset fields stay null, 0 or false.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class UserAttentionModel {

    private int code;
    private String msg;
    private int nowTime;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getNowTime() {
        return nowTime;
    }

    public DataBean getData() {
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

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * page and isEnd together describe where the list stands, and no method here advances
         * either one.
         */
        private String page;
        private boolean isEnd;
        /**
         * Stays null until set, so callers check it before iterating.
         */
        private List<ItemsBean> items;

        public String getPage() {
            return page;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public boolean isIsEnd() {
            return isEnd;
        }

        public void setIsEnd(boolean isEnd) {
            this.isEnd = isEnd;
        }

        public static class ItemsBean {

            /**
             * bail is a double here but a String in UserShopInfoModel.DataBean, so copying between
             * the two needs a conversion.
             */
            private double bail;
            private int sellerLevel;
            /**
             * fansNum and rate are Strings, so any count or ratio arithmetic must parse them first
             * and handle text that is not a number.
             */
            private String fansNum;
            private String headimgurl;
            private String nickname;
            private String rate;
            /**
             * isUp and isVerify are read through isIsUp and isIsVerify, which keep the is prefix
             * in the bean property names.
             */
            private boolean isUp;
            private String uri;
            private boolean isVerify;

            public double getBail() {
                return bail;
            }

            public int getSellerLevel() {
                return sellerLevel;
            }

            public String getFansNum() {
                return fansNum;
            }

            public String getHeadimgurl() {
                return headimgurl;
            }

            public String getNickname() {
                return nickname;
            }

            public String getRate() {
                return rate;
            }

            public boolean isIsUp() {
                return isUp;
            }

            public String getUri() {
                return uri;
            }

            public boolean isIsVerify() {
                return isVerify;
            }

            public void setBail(double bail) {
                this.bail = bail;
            }

            public void setSellerLevel(int sellerLevel) {
                this.sellerLevel = sellerLevel;
            }

            public void setFansNum(String fansNum) {
                this.fansNum = fansNum;
            }

            public void setHeadimgurl(String headimgurl) {
                this.headimgurl = headimgurl;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public void setIsUp(boolean isUp) {
                this.isUp = isUp;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            public void setIsVerify(boolean isVerify) {
                this.isVerify = isVerify;
            }
        }
    }
}
