/*
 * Plain data holder for share content: each field is private and reached only through its matching
 * getter and setter. There is no validation, default or derived value, so each getter returns
 * exactly what was last set.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class WxShareBean {

    private String title;
    private String desc;
    private String link;
    private String imgUrl;
    /**
     * The list is stored and returned by reference, so changes a caller makes to it after setPics
     * are visible through getPics, and the reverse also holds.
     */
    private List<String> pics;

    /**
     * Each share target has its own text and link fields, and none of them falls back to title,
     * desc or link when left unset.
     */
    private String wbDesc;
    private String weiboLink;
    private String qqLink;
    private String qqZoneLink;
    private String qDesc;
    private String qLink;
    private String messageLink;
    private String timeline;
    private String timelineLink;
    private String summary;
    /**
     * Defaults to 0 until set, as inviteNum does. The String fields stay null until set. This
     * class attaches no meaning to any value.
     */
    private int type;

    /**
     * Held as free text and never parsed here.
     */
    private String open;


    // 邀请
    private int inviteNum;
    // 是否需要微信二维码
    private String needWechatQr;

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getInviteNum() {
        return inviteNum;
    }

    public String getLink() {
        return link;
    }

    public String getMessageLink() {
        return messageLink;
    }

    public String getNeedWechatQr() {
        return needWechatQr;
    }

    public String getOpen() {
        return open;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getQqLink() {
        return qqLink;
    }

    public String getQqZoneLink() {
        return qqZoneLink;
    }

    public String getSummary() {
        return summary;
    }

    public String getTimeline() {
        return timeline;
    }

    public String getTimelineLink() {
        return timelineLink;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getWbDesc() {
        return wbDesc;
    }

    public String getWeiboLink() {
        return weiboLink;
    }

    /**
     * These accessor names keep the field's lowercase leading letter (getqDesc, not getQDesc).
     * Renaming either accessor changes the property name that bean-style tools derive from it.
     */
    public String getqDesc() {
        return qDesc;
    }

    public String getqLink() {
        return qLink;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setInviteNum(int inviteNum) {
        this.inviteNum = inviteNum;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMessageLink(String messageLink) {
        this.messageLink = messageLink;
    }

    /**
     * Stored exactly as given, with no conversion to a boolean.
     */
    public void setNeedWechatQr(String needWechatQr) {
        this.needWechatQr = needWechatQr;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public void setQqLink(String qqLink) {
        this.qqLink = qqLink;
    }

    public void setQqZoneLink(String qqZoneLink) {
        this.qqZoneLink = qqZoneLink;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

    public void setTimelineLink(String timelineLink) {
        this.timelineLink = timelineLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWbDesc(String wbDesc) {
        this.wbDesc = wbDesc;
    }

    public void setWeiboLink(String weiboLink) {
        this.weiboLink = weiboLink;
    }

    public void setqDesc(String qDesc) {
        this.qDesc = qDesc;
    }

    public void setqLink(String qLink) {
        this.qLink = qLink;
    }
}
