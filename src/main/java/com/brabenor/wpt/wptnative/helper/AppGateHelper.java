/*
 * Holds one process-wide GateBean of feature switches, created lazily through getInstance and
 * filled by setGateBean. Until a bean is set, readers get the defaults: home publish 1, WeChat
 * share 0.
 */
package com.brabenor.wpt.wptnative.helper;

/**
 * @描述 App 功能开关配置
 */
public class AppGateHelper {

    private static AppGateHelper instance;

    public static AppGateHelper getInstance() {
        if (instance == null) {
            instance = new AppGateHelper();
        }
        return instance;
    }

    private GateBean gateBean;

    public AppGateHelper() {
    }

    /**
     * With no bean set, returns a new default GateBean on each call without keeping it, so only
     * setGateBean stores one.
     */
    public GateBean getGateBean() {
        if (gateBean == null) {
            return new GateBean();
        }
        return gateBean;
    }

    public void setGateBean(GateBean gateBean) {
        this.gateBean = gateBean;
    }

    public static class GateBean {

        //首页发布开关
        private int homePublish = 1;

        //微信分享开关
        private int wechatAppShare = 0 ;

        public int getHomePublish() {
            return homePublish;
        }

        public int getWechatAppShare() {
            return wechatAppShare;
        }

        public void setHomePublish(int homePublish) {
            this.homePublish = homePublish;
        }

        public void setWechatAppShare(int wechatAppShare) {
            this.wechatAppShare = wechatAppShare;
        }



    }

}
