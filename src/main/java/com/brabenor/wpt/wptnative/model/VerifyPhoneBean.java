/*
 * Holds settings and state for phone verification. Each of the eight fields gets a starting value
 * at construction, so a new instance is usable before any setter runs. Getters and setters pass
 * values straight through without checking them against each other.
 */
package com.brabenor.wpt.wptnative.model;

public class VerifyPhoneBean {

    /**
     * isHide: 验证手机号的默认状态是否隐藏页面中的手机号
     * verifyCountry: 验证手机默认国籍
     * verifyTelephone: 保存时的发送的
     * showVerifyTelephone: 收短信后显示的
     * verifyTelephoneTime: 等待发送短信时间
     * serviceTel: 客服电话
     */

    private boolean isHide = true;
    private String verifyCountry ="CN";
    private String verifyCountryCode ="86";
    /**
     * Matches an optional leading 86 followed by 1 and ten more digits: an 11-character string
     * starting with 1 matches, and so does the same string with 86 in front, at 13 characters. The
     * 86 here equals verifyCountryCode, but the setters do not keep the two aligned. The pattern
     * is stored as text, so callers must compile it; the doubled backslash is Java string escaping
     * for a single \d.
     */
    private String verifyPattern ="^(86){0,1}1\\d{10}$";
    /**
     * Both telephone strings start empty rather than null, so callers can call length or equals on
     * them without a null check until a setter stores null.
     */
    private String verifyTelephone="";
    private String showVerifyTelephone="";
    private int verifyTelephoneTime=60;//60s可以再次发送短信
    private String serviceTel="000-00000000";

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public String getVerifyCountry() {
        return verifyCountry;
    }

    public void setVerifyCountry(String verifyCountry) {
        this.verifyCountry = verifyCountry;
    }

    public String getVerifyCountryCode() {
        return verifyCountryCode;
    }

    public void setVerifyCountryCode(String verifyCountryCode) {
        this.verifyCountryCode = verifyCountryCode;
    }

    public String getVerifyPattern() {
        return verifyPattern;
    }

    public void setVerifyPattern(String verifyPattern) {
        this.verifyPattern = verifyPattern;
    }

    public String getVerifyTelephone() {
        return verifyTelephone;
    }

    public void setVerifyTelephone(String verifyTelephone) {
        this.verifyTelephone = verifyTelephone;
    }

    public String getShowVerifyTelephone() {
        return showVerifyTelephone;
    }

    public void setShowVerifyTelephone(String showVerifyTelephone) {
        this.showVerifyTelephone = showVerifyTelephone;
    }

    public int getVerifyTelephoneTime() {
        return verifyTelephoneTime;
    }

    public void setVerifyTelephoneTime(int verifyTelephoneTime) {
        this.verifyTelephoneTime = verifyTelephoneTime;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }
}
