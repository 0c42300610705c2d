/*
 * Serializable set of values describing one item for sale, covering prices, deposits, timing,
 * category and several int flags. It only stores values through paired getters and setters, with
 * no checks or derived fields, so relations such as bidbzj against bidbzjLimit or openTime before
 * endTime are not enforced here. Getters come first and setters after, each group in alphabetical
 * order.
 */
package com.brabenor.wpt.wptnative.model;

import java.io.Serializable;

public class AuctionSaleBean implements Serializable {

    /**
     * Yes-or-no settings such as enableReturn, hasLuxury, isHolder and fromDraft are ints rather
     * than booleans, so any int can be stored and a fresh bean reads 0 for each.
     */
    private int enableReturn; //是否可退拍
    private String tagId;
    private int category;
    private int increase; //加价幅度
    private String gbImg;
    private int hasLuxury; //是否包含奢侈品
    private int fixedPrice; //一口价
    /**
     * endTime and openTime are the only long fields; every other numeric field is an int, so
     * amounts such as bidmoney and fixedPrice hold whole numbers only.
     */
    private long endTime; //拍品结束时间
    private int isHolder; //是否占拍
    private int secCategory;
    private String expressFee; //快递费用字符串
    private int fromDraft; //是否来自草稿箱
    private int bidbzjLimit; //订单保证金上限
    private int referencePrice; //参考价
    private long openTime; //开拍时间
    private int enableIdent;
    /**
     * offset is a boxed Integer, so it stays null until set; unboxing getOffset() into an int
     * while it is null throws NullPointerException.
     */
    private Integer offset;
    private int bidbzj; //出价保证金
    private String gbCode; //国标码
    /**
     * hours is a String, so the bean does not check that it holds a number.
     */
    private String hours; //拍卖周期(小时)
    private int bidmoney;   //起拍价
    private boolean autoPayBzj;
    /**
     * The only field with a non-default starting value: a new bean reads 1 from getMultiWins()
     * until setMultiWins is called.
     */
    private int multiWins = 1;   //单标/多标


    public int getBidbzj() {
        return bidbzj;
    }

    public int getBidbzjLimit() {
        return bidbzjLimit;
    }

    public int getBidmoney() {
        return bidmoney;
    }

    public int getCategory() {
        return category;
    }

    public int getEnableIdent() {
        return enableIdent;
    }

    public int getEnableReturn() {
        return enableReturn;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getExpressFee() {
        return expressFee;
    }

    public int getFixedPrice() {
        return fixedPrice;
    }

    public int getFromDraft() {
        return fromDraft;
    }

    public String getGbCode() {
        return gbCode;
    }

    public String getGbImg() {
        return gbImg;
    }

    public int getHasLuxury() {
        return hasLuxury;
    }

    public String getHours() {
        return hours;
    }

    public int getIncrease() {
        return increase;
    }

    public int getIsHolder() {
        return isHolder;
    }

    public int getMultiWins() {
        return multiWins;
    }

    public Integer getOffset() {
        return offset;
    }

    public long getOpenTime() {
        return openTime;
    }

    public int getReferencePrice() {
        return referencePrice;
    }

    public int getSecCategory() {
        return secCategory;
    }

    public String getTagId() {
        return tagId;
    }

    public boolean isAutoPayBzj() {
        return autoPayBzj;
    }

    public void setAutoPayBzj(boolean autoPayBzj) {
        this.autoPayBzj = autoPayBzj;
    }

    public void setBidbzj(int bidbzj) {
        this.bidbzj = bidbzj;
    }

    public void setBidbzjLimit(int bidbzjLimit) {
        this.bidbzjLimit = bidbzjLimit;
    }

    public void setBidmoney(int bidmoney) {
        this.bidmoney = bidmoney;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setEnableIdent(int enableIdent) {
        this.enableIdent = enableIdent;
    }

    public void setEnableReturn(int enableReturn) {
        this.enableReturn = enableReturn;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExpressFee(String expressFee) {
        this.expressFee = expressFee;
    }

    public void setFixedPrice(int fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    public void setFromDraft(int fromDraft) {
        this.fromDraft = fromDraft;
    }

    public void setGbCode(String gbCode) {
        this.gbCode = gbCode;
    }

    public void setGbImg(String gbImg) {
        this.gbImg = gbImg;
    }

    public void setHasLuxury(int hasLuxury) {
        this.hasLuxury = hasLuxury;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setIncrease(int increase) {
        this.increase = increase;
    }

    public void setIsHolder(int isHolder) {
        this.isHolder = isHolder;
    }

    public void setMultiWins(int multiWins) {
        this.multiWins = multiWins;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public void setReferencePrice(int referencePrice) {
        this.referencePrice = referencePrice;
    }

    public void setSecCategory(int secCategory) {
        this.secCategory = secCategory;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
