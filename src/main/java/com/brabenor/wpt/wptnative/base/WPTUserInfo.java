/*
 * Keeps the signed-in user's profile for the whole process, loaded lazily from the
 * "wpt_file_login" SharedPreferences store and saved back there as JSON under "APP_USER_INFO_KEY".
 * getUserBean is the one loader the other methods go through. It prefers the JSON record and
 * otherwise builds a bean from individual keys, then caches the result until clearInfo or
 * writeUserInfo(UserInfoDataBean) replaces it. Login state depends only on whether the cached bean
 * has a non-empty cookie. setSubAccountCookie can swap that cookie, while login_cookie keeps the
 * main account's value for restoring and saving.
 */
package com.brabenor.wpt.wptnative.base;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.wptnative.model.UserInfoDataBean;
import com.brabenor.wpt.wptnative.report.JsonUtils;

public class WPTUserInfo {

    /**
     * Creates the instance on the first call; every caller then shares its cached bean,
     * sub-account flag and new-user value.
     */
    public static WPTUserInfo getInstance() {
        if (instance == null) {
            instance = new WPTUserInfo();
        }
        return instance;
    }

    private static WPTUserInfo instance = null;

    private UserInfoDataBean userInfoDataBean;
    /**
     * Main account cookie, captured whenever the bean is loaded or written; setSubAccountCookie
     * and writeHasTelephone use it to restore or save the main cookie while a sub-account cookie
     * is active.
     */
    private String login_cookie;
    private boolean isSubAccount;
    /**
     * -1 means not yet read from storage; getIsNewUser fills it on first use.
     */
    private int isNewUser = -1;

    /**
     * Wipes every key in the login store and drops the cached bean, so the next getUserBean builds
     * a bean of empty strings and isLogin returns false; isSubAccount, isNewUser and login_cookie
     * keep their values.
     */
    public void clearInfo() {
        SPUtils.getInstance("wpt_file_login").clear();
        userInfoDataBean = null;
    }

    public int getIsNewUser() {
        if (isNewUser == -1) {
            isNewUser = SPUtils.getInstance("wpt_file_login").getInt("sp_music_used_list", 0);
        }
        // Returns 0 whenever logged out, whatever value is cached or stored.
        return isLogin() ? isNewUser : 0;
    }

    public String getLogin_cookie() {
        return getUserBean().getCookie();
    }

    public String getLogin_sid() {
        // The stored sid is URL-decoded on every read, e.g. "a%3Db" comes back as "a=b".
        return EncodeUtils.urlDecode(getUserBean().getSid());
    }

    public String getLogin_uri() {
        return getUserBean().getUri();
    }

    public UserInfoDataBean getUserBean() {
        if (userInfoDataBean == null) {
            // The JSON record wins; the individual keys below are read only when it is absent or
            // parses to null.
            String app_user_info = SPUtils.getInstance("wpt_file_login").getString("APP_USER_INFO_KEY", "");
            if (ObjectUtils.isNotEmpty(app_user_info)) {
                userInfoDataBean = JsonUtils.fromJson(app_user_info, UserInfoDataBean.class);
                if (userInfoDataBean != null) {
                    login_cookie = userInfoDataBean.getCookie();
                }
            }
        }
        // Always leaves a non-null bean with a non-null userinfo, so callers can chain getters;
        // any missing key becomes an empty string.
        if (userInfoDataBean == null) {
            userInfoDataBean = new UserInfoDataBean();
            userInfoDataBean.setType(SPUtils.getInstance("wpt_file_login").getString("login_type", ""));
            userInfoDataBean.setOpenid(SPUtils.getInstance("wpt_file_login").getString("login_openId", ""));
            userInfoDataBean.setCookie(SPUtils.getInstance("wpt_file_login").getString("login_cookie", ""));
            userInfoDataBean.setUri(SPUtils.getInstance("wpt_file_login").getString("login_uri", ""));
            userInfoDataBean.setSid(SPUtils.getInstance("wpt_file_login").getString("login_uid", ""));
            login_cookie = userInfoDataBean.getCookie();

            UserInfoDataBean.UserinfoBean userinfo = new UserInfoDataBean.UserinfoBean();
            userinfo.setBuyerLevel(SPUtils.getInstance("wpt_file_login").getString("login_buyerLevel", ""));
            userinfo.setMemberLevel(SPUtils.getInstance("wpt_file_login").getString("login_memberLevel", ""));
            userinfo.setHasTelephone(SPUtils.getInstance("wpt_file_login").getString("login_hasTelephone", ""));
            userInfoDataBean.setUserinfo(userinfo);
        }
        return userInfoDataBean;
    }

    public boolean hasTelephone() {
        try {
            // Any non-empty value other than "0" counts as having a phone, e.g. "1" gives true
            // while "" or "0" give false; an exception is printed and also gives false.
            if (ObjectUtils.isNotEmpty(getUserBean().getUserinfo().getHasTelephone()) &&
                    !"0".equals(getUserBean().getUserinfo().getHasTelephone())) {
                return true;
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检查是否登录
     */
    public boolean isLogin() {
        String login_cookie = getLogin_cookie();
        if (ObjectUtils.isNotEmpty(login_cookie)) {
            return true;
        }
        return false;
    }

    public boolean isSubAccount() {
        return isSubAccount;
    }

    public void setIsNewUser(int value) {
        // Saves only while logged in and only on a change; a call made while logged out is
        // dropped.
        if (isLogin() && isNewUser != value) {
            isNewUser = value;
            SPUtils.getInstance("wpt_file_login").put("sp_music_used_list", value);
        }
    }

    public void setSubAccountCookie(String cookie) {
        // A non-empty cookie replaces the bean's cookie in memory and turns on sub-account mode;
        // null or empty puts back the main cookie held in login_cookie. Neither branch writes to
        // storage.
        if (ObjectUtils.isNotEmpty(cookie)) {
            getUserBean().setCookie(cookie);
            this.isSubAccount = true;
        } else {
            this.isSubAccount = false;
            getUserBean().setCookie(login_cookie);
        }
    }

    /**
     * 写入用户是否有电话
     */
    public void writeHasTelephone(String hasTelephone) {
        if (ObjectUtils.isEmpty(hasTelephone)) return;
        userInfoDataBean = getUserBean();
        if (userInfoDataBean != null) {
            userInfoDataBean.getUserinfo().setHasTelephone(hasTelephone);
            String cookie = userInfoDataBean.getCookie();
            // In sub-account mode the main cookie is swapped in only while the bean is serialised,
            // so the stored record keeps the main account's cookie; the sub-account cookie is put
            // back afterwards.
            if (isSubAccount) {
                userInfoDataBean.setCookie(login_cookie);
            }
            SPUtils.getInstance("wpt_file_login").put("APP_USER_INFO_KEY", JsonUtils.toJson(userInfoDataBean));
            userInfoDataBean.setCookie(cookie);
        }
    }

    /**
     * 写入用户信息
     */
    public void writeUserInfo(UserInfoDataBean.UserinfoBean userinfo) {
        if (userinfo == null) return;
        userInfoDataBean = getUserBean();
        if (userInfoDataBean != null) {
            // Replaces the whole userinfo object and saves the bean with whatever cookie it
            // currently holds.
            userInfoDataBean.setUserinfo(userinfo);
            SPUtils.getInstance("wpt_file_login").put("APP_USER_INFO_KEY", JsonUtils.toJson(userInfoDataBean));
        }
    }

    /**
     * 写入登录信息
     */
    public void writeUserInfo(UserInfoDataBean data) {
        // Null is ignored; the given bean itself becomes the cache and its cookie becomes the main
        // account cookie, overwriting the previous record.
        if (data != null) {
            SPUtils.getInstance("wpt_file_login").put("APP_USER_INFO_KEY", JsonUtils.toJson(data));
            userInfoDataBean = data;
            login_cookie = data.getCookie();
        }
    }

}
