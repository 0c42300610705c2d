/*
 * Serializable snapshot of a seller's shop for publishing: verification and level facts, publish
 * counts and limits, discount settings, a deposit balance, agreement flags and two category
 * strings. Every member is a plain field with a getter and setter, so the bean computes nothing;
 * it does not compare todayPublishedCount with todayPublishLimit or check that discountStartTime
 * precedes discountEndTime. Boolean fields use isIs-prefixed getters such as isIsVerify(), paired
 * with setIs setters.
 */
package com.brabenor.wpt.wptnative.model;

import java.io.Serializable;

public class AuctionShopBean implements Serializable {

    /**
     * Booleans default to false, so a fresh bean reads as not verified, not a novice and without
     * the bail notice until the setters are called.
     */
    private boolean isVerify;  //是否认证卖家
    private String verifyType; //认证卖家类型
    private boolean isNoviceSeller; //是否新手卖家
    private int sellerLevel; //卖家等级
    private int publishNum; //可发拍品数
    private int paidNum; //累计交易量
    /**
     * The count and limit fields are independent ints with no bounds here; a negative or
     * over-limit value is stored exactly as given.
     */
    private int todayPublishedCount; //当日已发拍数
    private int recentPaidNum;  //最近交易量
    private int todayPublishLimit; //当日发拍数限制
    private int verifyPublishNumMin; //认证卖家当日发拍量的下限
    /**
     * discount and its start and end times are ints; the bean keeps no link between them and never
     * checks whether any time lies inside that range.
     */
    private int discount; //打折券折扣
    private int discountStartTime; //折扣起始时间
    private int discountEndTime; //折扣结束时间
    /**
     * agreeBzj, agreeReturn and needEnableReturn are int flags rather than booleans, so any int
     * can be stored and each reads 0 until set.
     */
    private int agreeBzj; //同意是否压保证金
    private boolean isBailNotice; //是否显示保证金不足提醒
    /**
     * bail is the only floating-point field, so a balance with a fractional part is kept here
     * while every count is a whole number.
     */
    private double bail; //当前保证金余额

    private int agreeReturn; //同意自动开启退拍标签
    private int needEnableReturn; //是否必须强制开启退拍标签

    /**
     * Both category fields are single Strings; any list held inside them is not split or parsed by
     * this bean.
     */
    private String scopedCategories; //常用发售分类
    private String verifyBusinessFood; //认证卖家发拍分类

    public int getAgreeBzj() {
        return agreeBzj;
    }

    public int getAgreeReturn() {
        return agreeReturn;
    }

    public double getBail() {
        return bail;
    }

    public int getDiscount() {
        return discount;
    }

    public int getDiscountEndTime() {
        return discountEndTime;
    }

    public int getDiscountStartTime() {
        return discountStartTime;
    }

    public int getNeedEnableReturn() {
        return needEnableReturn;
    }

    public int getPaidNum() {
        return paidNum;
    }

    public int getPublishNum() {
        return publishNum;
    }

    public int getRecentPaidNum() {
        return recentPaidNum;
    }

    public String getScopedCategories() {
        return scopedCategories;
    }

    public int getSellerLevel() {
        return sellerLevel;
    }

    public int getTodayPublishLimit() {
        return todayPublishLimit;
    }

    public int getTodayPublishedCount() {
        return todayPublishedCount;
    }

    public String getVerifyBusinessFood() {
        return verifyBusinessFood;
    }

    public int getVerifyPublishNumMin() {
        return verifyPublishNumMin;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public boolean isIsBailNotice() {
        return isBailNotice;
    }

    public boolean isIsNoviceSeller() {
        return isNoviceSeller;
    }

    public boolean isIsVerify() {
        return isVerify;
    }

    public void setAgreeBzj(int agreeBzj) {
        this.agreeBzj = agreeBzj;
    }

    public void setAgreeReturn(int agreeReturn) {
        this.agreeReturn = agreeReturn;
    }

    public void setBail(double bail) {
        this.bail = bail;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setDiscountEndTime(int discountEndTime) {
        this.discountEndTime = discountEndTime;
    }

    public void setDiscountStartTime(int discountStartTime) {
        this.discountStartTime = discountStartTime;
    }

    public void setIsBailNotice(boolean isBailNotice) {
        this.isBailNotice = isBailNotice;
    }

    public void setIsNoviceSeller(boolean isNoviceSeller) {
        this.isNoviceSeller = isNoviceSeller;
    }

    public void setIsVerify(boolean isVerify) {
        this.isVerify = isVerify;
    }

    public void setNeedEnableReturn(int needEnableReturn) {
        this.needEnableReturn = needEnableReturn;
    }

    public void setPaidNum(int paidNum) {
        this.paidNum = paidNum;
    }

    public void setPublishNum(int publishNum) {
        this.publishNum = publishNum;
    }

    public void setRecentPaidNum(int recentPaidNum) {
        this.recentPaidNum = recentPaidNum;
    }

    public void setScopedCategories(String scopedCategories) {
        this.scopedCategories = scopedCategories;
    }

    public void setSellerLevel(int sellerLevel) {
        this.sellerLevel = sellerLevel;
    }

    public void setTodayPublishLimit(int todayPublishLimit) {
        this.todayPublishLimit = todayPublishLimit;
    }

    public void setTodayPublishedCount(int todayPublishedCount) {
        this.todayPublishedCount = todayPublishedCount;
    }

    public void setVerifyBusinessFood(String verifyBusinessFood) {
        this.verifyBusinessFood = verifyBusinessFood;
    }

    public void setVerifyPublishNumMin(int verifyPublishNumMin) {
        this.verifyPublishNumMin = verifyPublishNumMin;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }
}
