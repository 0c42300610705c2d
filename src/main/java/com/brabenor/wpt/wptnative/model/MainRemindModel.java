/*
 * Plain data holders for a main-screen reminder payload: an envelope with a status code, a
 * message, an int nowTime and a DataBean that bundles an activity bean and a gate bean from the
 * helper classes, user and message indicators, and two icon lists. Each accessor reads or writes a
 * single field, so deciding what to show from these values is left to callers. Unset object fields
 * stay null, including both lists.
 */
package com.brabenor.wpt.wptnative.model;

import com.brabenor.wpt.wptnative.helper.AppGateHelper;
import com.brabenor.wpt.wptnative.helper.HomeActHelper;

import java.util.List;

public class MainRemindModel {

    private int code;
    /**
     * Null until setData is called; check it before reading any nested value.
     */
    private DataBean data;
    private String msg;
    private int nowTime;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getNowTime() {
        return nowTime;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNowTime(int nowTime) {
        this.nowTime = nowTime;
    }

    public static class DataBean {

        /**
         * These types come from HomeActHelper and AppGateHelper; this class only stores the
         * references it is given.
         */
        private HomeActHelper.ActBean act;
        private AppGateHelper.GateBean gate;
        /**
         * isNewUser is an int, while isPCLogin and isSeller below are Strings, so the String ones
         * need parsing or a string comparison before use as conditions.
         */
        private int isNewUser;
        private String isPCLogin;
        private String isSeller;
        /**
         * The message count is a String, not a number like newRecommendNum, so any arithmetic
         * needs the caller to parse it first and to handle a null or non-numeric value there.
         */
        private String newMesssageNum;
        private String type;
        private int newRecommendNum;
        /**
         * The snake_case names are kept as they are in the accessors (getApp_top_banner,
         * getBottom_find_icon); renaming the fields alone leaves the accessor names unchanged.
         */
        private List<AppTopBannerBean> app_top_banner;
        private List<BottomFindIconBean> bottom_find_icon;

        public HomeActHelper.ActBean getAct() {
            return act;
        }

        public AppGateHelper.GateBean getGate() {
            return gate;
        }

        public int getIsNewUser() {
            return isNewUser;
        }

        public String getIsPCLogin() {
            return isPCLogin;
        }

        public String getIsSeller() {
            return isSeller;
        }

        public String getNewMesssageNum() {
            return newMesssageNum;
        }

        public String getType() {
            return type;
        }

        public int getNewRecommendNum() {
            return newRecommendNum;
        }

        public List<AppTopBannerBean> getApp_top_banner() {
            return app_top_banner;
        }

        public List<BottomFindIconBean> getBottom_find_icon() {
            return bottom_find_icon;
        }

        public void setAct(HomeActHelper.ActBean act) {
            this.act = act;
        }

        public void setGate(AppGateHelper.GateBean gate) {
            this.gate = gate;
        }

        public void setIsNewUser(int isNewUser) {
            this.isNewUser = isNewUser;
        }

        public void setIsPCLogin(String isPCLogin) {
            this.isPCLogin = isPCLogin;
        }

        public void setIsSeller(String isSeller) {
            this.isSeller = isSeller;
        }

        public void setNewMesssageNum(String newMesssageNum) {
            this.newMesssageNum = newMesssageNum;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setNewRecommendNum(int newRecommendNum) {
            this.newRecommendNum = newRecommendNum;
        }

        public void setApp_top_banner(List<AppTopBannerBean> app_top_banner) {
            this.app_top_banner = app_top_banner;
        }

        public void setBottom_find_icon(List<BottomFindIconBean> bottom_find_icon) {
            this.bottom_find_icon = bottom_find_icon;
        }


        /**
         * Top banner entry: an icon, a numeric id and a target url.
         */
        public static class AppTopBannerBean {

            private String icon;
            private int id;
            private String url;

            public String getIcon() {
                return icon;
            }

            public int getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Bottom icon entry with two images, icon and active_icon, plus a url, an int id and an
         * expireDay kept as a String; no expiry logic lives in this class.
         */
        public static class BottomFindIconBean {

            private String icon;
            private String url;
            private String active_icon;
            private int id;
            /**
             * Stored as text, so comparing it with a date needs parsing by the caller.
             */
            private String expireDay;

            public String getIcon() {
                return icon;
            }

            public String getUrl() {
                return url;
            }

            public String getActive_icon() {
                return active_icon;
            }

            public int getId() {
                return id;
            }

            public String getExpireDay() {
                return expireDay;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setActive_icon(String active_icon) {
                this.active_icon = active_icon;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setExpireDay(String expireDay) {
                this.expireDay = expireDay;
            }
        }
    }


}
