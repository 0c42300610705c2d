/*
 * Models a configuration response: a code, message and int nowTime wrap a DataBean of string
 * settings (URLs, version strings, region, info, a share link and a JS path) plus a route object
 * of type WPTHrefBean.RouteBean. Every field is plain mutable state; setters store values as given
 * and getters return them unchanged, so a missing setting reads null.
 */
package com.brabenor.wpt.wptnative.model;

import com.brabenor.wpt.wptnative.base.WPTHrefBean;

public class ConfigModel {

    private int code;
    private DataBean data;
    private String msg;
    /**
     * An int, unlike the long nowTime in CheapIndexModel, so the two classes do not share a field
     * type for this value.
     */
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

    /**
     * Carries only data and checks, trims or parses nothing, so a caller using any URL or version
     * here must handle null and malformed text.
     */
    public static class DataBean {

        private String activationUrl;
        private String androidJsPath;
        /**
         * androidVersionLeast, innerVersion and version are all Strings, and nothing here parses
         * or compares them; text order is not numeric order, for example "10" sorts before "9" as
         * text.
         */
        private String androidVersionLeast;
        /**
         * Kept as raw text; no slash handling or joining with other paths happens in this class.
         */
        private String cdnUrl;
        private String downUrl;
        private String guestUrl;
        private String info;
        private String innerVersion;
        private String noLoginUrl;
        private String region;
        private String requestUrl;
        private String version;
        private String weiboSharelink;
        /**
         * 统计路由表, 存到 APP_STATISTIC_ROUTE_KEY (WPTHrefBean); 没给时用 RouteBean 的默认值
         */
        private WPTHrefBean.RouteBean route;

        public String getActivationUrl() {
            return activationUrl;
        }

        public String getAndroidJsPath() {
            return androidJsPath;
        }

        public String getAndroidVersionLeast() {
            return androidVersionLeast;
        }

        public String getCdnUrl() {
            return cdnUrl;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public String getGuestUrl() {
            return guestUrl;
        }

        public String getInfo() {
            return info;
        }

        public String getInnerVersion() {
            return innerVersion;
        }

        public String getNoLoginUrl() {
            return noLoginUrl;
        }

        public String getRegion() {
            return region;
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        public String getVersion() {
            return version;
        }

        public String getWeiboSharelink() {
            return weiboSharelink;
        }

        public WPTHrefBean.RouteBean getRoute() {
            return route;
        }

        public void setActivationUrl(String activationUrl) {
            this.activationUrl = activationUrl;
        }

        public void setAndroidJsPath(String androidJsPath) {
            this.androidJsPath = androidJsPath;
        }

        public void setAndroidVersionLeast(String androidVersionLeast) {
            this.androidVersionLeast = androidVersionLeast;
        }

        public void setCdnUrl(String cdnUrl) {
            this.cdnUrl = cdnUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }

        public void setGuestUrl(String guestUrl) {
            this.guestUrl = guestUrl;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setInnerVersion(String innerVersion) {
            this.innerVersion = innerVersion;
        }

        public void setNoLoginUrl(String noLoginUrl) {
            this.noLoginUrl = noLoginUrl;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setWeiboSharelink(String weiboSharelink) {
            this.weiboSharelink = weiboSharelink;
        }

        /**
         * Stores the reference without copying, so later changes to the passed RouteBean are seen
         * through getRoute.
         */
        public void setRoute(WPTHrefBean.RouteBean route) {
            this.route = route;
        }
    }
}
