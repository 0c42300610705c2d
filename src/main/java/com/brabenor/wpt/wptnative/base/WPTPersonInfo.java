/*
 * Holds the logged-in user's session values together with the IM values in a shared singleton
 * mirrored in the wpt_file_login SPUtils file. getInstance loads everything once. Each setter
 * writes memory and storage together, except setLogin_cookie(value, false), which changes memory
 * only. writeInfo copies a UserInfoDataBean in through those setters, and clearInfo blanks the
 * login values plus the IM cookie and title.
 */
package com.brabenor.wpt.wptnative.base;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.wptnative.model.UserInfoDataBean;

public class WPTPersonInfo {
    /**
     * Each field mirrors one key of wpt_file_login and is filled by readInfo; login_sid is the one
     * field whose key name differs, since it is stored under login_uid.
     */
    private String login_type, login_openId, login_cookie, login_uri, login_sid/*login_uid*/, login_buyerLevel, login_memberLevel, login_hasTelephone;
    private String im_cookie, im_login_type, im_ws, im_title;
    private static WPTPersonInfo instance;

    public static WPTPersonInfo getInstance(){
        if(instance==null){
            instance=new WPTPersonInfo();
            instance.readInfo();
        }
        return instance;
    }
    /**
     * True only when the cookie held by WPTUserInfo and the cookie stored in wpt_file_login are
     * both non-empty and differ; storage is read directly, so a cookie set here with persist false
     * does not count. Example: "a" and "b" gives true, while either being empty gives false.
     */
    public static boolean isSubAccount(){
        String originCookie = WPTUserInfo.getInstance().getLogin_cookie();
        String childCookie = SPUtils.getInstance("wpt_file_login").getString("login_cookie", "");
        return ObjectUtils.isNotEmpty(originCookie) && ObjectUtils.isNotEmpty(childCookie) && !originCookie.equals(childCookie);
    }
    /**
     * Clears all eight login keys plus the IM cookie and title, in storage and memory;
     * im_login_type and im_ws are kept, as in WPTIMInfo.clearInfo, whose singleton keeps its own
     * in-memory IM values until its readInfo runs.
     */
    public void clearInfo(){
        SPUtils.getInstance("wpt_file_login").put("login_type","");
        SPUtils.getInstance("wpt_file_login").put("login_openId","");
        SPUtils.getInstance("wpt_file_login").put("login_cookie","");
        SPUtils.getInstance("wpt_file_login").put("login_uri","");
        SPUtils.getInstance("wpt_file_login").put("login_uid","");
        SPUtils.getInstance("wpt_file_login").put("login_buyerLevel","");
        SPUtils.getInstance("wpt_file_login").put("login_memberLevel","");
        SPUtils.getInstance("wpt_file_login").put("login_hasTelephone","");
        login_type="";
        login_openId="";
        login_cookie="";
        login_uri="";
        login_sid="";
        login_buyerLevel="";
        login_memberLevel="";
        login_hasTelephone="";

        SPUtils.getInstance("wpt_file_login").put("im_cookie","");
        SPUtils.getInstance("wpt_file_login").put("im_title","");
        im_cookie="";
        im_title="";
    }
    public String getIm_cookie() {
        return im_cookie;
    }

    public String getIm_login_type() {
        return im_login_type;
    }

    public String getIm_title() {
        return im_title;
    }

    public String getIm_ws() {
        return im_ws;
    }

    public String getLogin_buyerLevel() {
        return login_buyerLevel;
    }

    public String getLogin_cookie() {
        return login_cookie;
    }

    /**
     * With fromSp true, the stored cookie replaces the cached one, dropping any memory-only value
     * set with persist false; with false it behaves like getLogin_cookie().
     */
    public String getLogin_cookie(boolean fromSp) {
        if(fromSp)login_cookie= SPUtils.getInstance("wpt_file_login").getString("login_cookie","");
        return login_cookie;
    }

    public String getLogin_hasTelephone() {
        return login_hasTelephone;
    }

    public String getLogin_memberLevel() {
        return login_memberLevel;
    }

    public String getLogin_openId() {
        return login_openId;
    }

    public String getLogin_sid() {
        return login_sid;
    }

    public String getLogin_type() {
        return login_type;
    }

    public String getLogin_uri() {
        return login_uri;
    }

    /**
     * Looks only at the in-memory cookie, so it follows setLogin_cookie(value, false) even when
     * storage holds something else.
     */
    public boolean isLogin(){
        return ObjectUtils.isNotEmpty(this.login_cookie);
    }

    /**
     * 初始化读取
     * */
    public void readInfo(){
        //loginInfo
        login_type= SPUtils.getInstance("wpt_file_login").getString("login_type","");
        login_openId= SPUtils.getInstance("wpt_file_login").getString("login_openId","");
        login_cookie= SPUtils.getInstance("wpt_file_login").getString("login_cookie","");
        login_uri= SPUtils.getInstance("wpt_file_login").getString("login_uri","");
        // The login_uid key is read into login_sid, matching the key that setLogin_sid writes.
        login_sid= SPUtils.getInstance("wpt_file_login").getString("login_uid","");
        login_buyerLevel= SPUtils.getInstance("wpt_file_login").getString("login_buyerLevel","");
        login_memberLevel= SPUtils.getInstance("wpt_file_login").getString("login_memberLevel","");
        login_hasTelephone= SPUtils.getInstance("wpt_file_login").getString("login_hasTelephone","");
        //imInfo
        im_cookie= SPUtils.getInstance("wpt_file_login").getString("im_cookie","");
        im_login_type= SPUtils.getInstance("wpt_file_login").getString("im_login_type","");
        im_ws= SPUtils.getInstance("wpt_file_login").getString("im_ws","");
        im_title= SPUtils.getInstance("wpt_file_login").getString("im_title","");
    }
    /**
     * These setters write the same keys as WPTIMInfo's setters but update only this object's
     * in-memory copy.
     */
    public void setIm_cookie(String im_cookie) {
        this.im_cookie = im_cookie;
        SPUtils.getInstance("wpt_file_login").put("im_cookie",im_cookie);
    }

    public void setIm_login_type(String im_login_type) {
        this.im_login_type = im_login_type;
        SPUtils.getInstance("wpt_file_login").put("im_login_type",im_login_type);
    }

    public void setIm_title(String im_title) {
        this.im_title = im_title;
        SPUtils.getInstance("wpt_file_login").put("im_title",im_title);
    }

    public void setIm_ws(String im_ws) {
        this.im_ws = im_ws;
        SPUtils.getInstance("wpt_file_login").put("im_ws",im_ws);
    }
    public void setLogin_buyerLevel(String login_buyerLevel) {
        this.login_buyerLevel = login_buyerLevel;
        SPUtils.getInstance("wpt_file_login").put("login_buyerLevel",login_buyerLevel);
    }

    public void setLogin_cookie(String login_cookie) {
        this.login_cookie = login_cookie;
        SPUtils.getInstance("wpt_file_login").put("login_cookie",login_cookie);
    }
    /**
     * With persist false only memory changes: isLogin and getLogin_cookie() see the new value,
     * while storage, isSubAccount and getLogin_cookie(true) still see the old one.
     */
    public void setLogin_cookie(String login_cookie,boolean persist) {
        this.login_cookie = login_cookie;
        if(persist){
            SPUtils.getInstance("wpt_file_login").put("login_cookie",login_cookie);
        }
    }

    public void setLogin_hasTelephone(String login_hasTelephone) {
        this.login_hasTelephone = login_hasTelephone;
        SPUtils.getInstance("wpt_file_login").put("login_hasTelephone",login_hasTelephone);
    }

    public void setLogin_memberLevel(String login_memberLevel) {
        this.login_memberLevel = login_memberLevel;
        SPUtils.getInstance("wpt_file_login").put("login_memberLevel",login_memberLevel);
    }

    public void setLogin_openId(String login_openId) {
        this.login_openId = login_openId;
        SPUtils.getInstance("wpt_file_login").put("login_openId",login_openId);
    }

    public void setLogin_sid(String login_sid) {
        this.login_sid = login_sid;
        SPUtils.getInstance("wpt_file_login").put("login_uid",login_sid);
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
        SPUtils.getInstance("wpt_file_login").put("login_type",login_type);
    }

    public void setLogin_uri(String login_uri) {
        this.login_uri = login_uri;
        SPUtils.getInstance("wpt_file_login").put("login_uri",login_uri);
    }

    /**实时更新数据*/
    public void writeInfo(UserInfoDataBean bean) {
        setLogin_type(bean.getType());
        setLogin_openId(bean.getOpenid());
        setLogin_cookie(bean.getCookie());
        setLogin_uri(bean.getUri());
        // The sid is URL-decoded before saving, e.g. a%3Db becomes a=b.
        setLogin_sid(EncodeUtils.urlDecode(bean.getSid()));
        setLogin_buyerLevel(bean.getUserinfo().getBuyerLevel()+"");
        setLogin_memberLevel(bean.getUserinfo().getMemberLevel()+"");

        // A telephone flag of "0" is skipped, so the earlier value stays; any other value, null or
        // empty included, overwrites it.
        if(!"0".equals(bean.getUserinfo().getHasTelephone())) {
            setLogin_hasTelephone(bean.getUserinfo().getHasTelephone());
        }

    }
}
