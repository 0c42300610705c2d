/*
 * Keeps the IM session values (cookie, login type, ws, title) in a shared singleton mirrored in
 * the wpt_file_login SPUtils file. getInstance creates it and loads all four values once, and each
 * setter updates memory and storage together. WPTPersonInfo reads and writes the same four keys in
 * the same file, so a change made through one shows in the other's memory only after that one
 * calls readInfo again.
 */
package com.brabenor.wpt.wptnative.base;

import com.blankj.utilcode.util.SPUtils;

public class WPTIMInfo {
    private String im_cookie;
    private String im_login_type;
    private String im_ws;
    private String im_title;
    private static WPTIMInfo instance;

    public static WPTIMInfo getInstance(){
        if(instance==null){
            instance=new WPTIMInfo();
            instance.readInfo();
        }
        return instance;
    }
    /**
     * Blanks only the cookie and title, in storage and memory; login type and ws keep their
     * values.
     */
    public void clearInfo(){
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
    /**
     * Replaces all four in-memory values with what is stored; a missing key comes back as an empty
     * string.
     */
    public void readInfo() {
        im_cookie= SPUtils.getInstance("wpt_file_login").getString("im_cookie","");
        im_login_type= SPUtils.getInstance("wpt_file_login").getString("im_login_type","");
        im_ws= SPUtils.getInstance("wpt_file_login").getString("im_ws","");
        im_title= SPUtils.getInstance("wpt_file_login").getString("im_title","");
    }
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

}
