/*
 * Holds the data for an order or sale card as flat fields with getters and setters and no logic or
 * validation. The price appears both as a String (sale_price) and as doubles, and time values both
 * as Strings (openTime, endTime) and as longs, while deadlines are ints. Unset numbers stay 0 or
 * 0.0 and unset Strings stay null. OrderMessage reads sale_content, sale_price, currentStatusValue
 * and sale_img from it to fill the order card.
 */
package com.evrenor.im.model;

/**
 * im订单数据实体类
 */
public class MsgOrderBean {
    /**
     * openTime and endTime are kept as text, unlike the long timestamps further down; nothing here
     * converts between the two forms.
     */
    private String openTime;
    private String content;
    private String endTime;
    private String sale_content;

    /**
     * sale_id is an int, while the sale's price and addresses are Strings.
     */
    private int sale_id;
    /**
     * OrderMessage prints this after a "￥" sign, so "120" shows as "￥120" and an unset value as
     * "￥null".
     */
    private String sale_price;
    private String sale_img;
    private String shop_name;
    private String uri;
    private String sale_url_to_user;

    /**
     * Each status field here and below is paired with a text field named with Value or Val;
     * setting one leaves its partner unchanged. OrderMessage shows only currentStatusValue.
     */
    private String currentStatus;
    private String currentStatusValue;

    /**
     * The field keeps the is prefix while its accessors follow the name pdInventory:
     * isPdInventory() and setPdInventory.
     */
    private boolean isPdInventory;
    /**
     * These three prices are doubles that stay 0.0 when unset, so an unset price cannot be told
     * apart from a zero price.
     */
    private double winPrice;
    private double originPrice;
    private double pdPrice;

    /**
     * dispute is an int and stays 0 when unset.
     */
    private int dispute;
    private String status;
    private String statusVal;

    /**
     * unsoldReason and unsoldReasonVal are set independently, like the status pairs above.
     */
    private String unsoldReason;
    private String unsoldReasonVal;

    /**
     * img is separate from sale_img; OrderMessage loads only sale_img.
     */
    private String img;
    private String sale_url_to_staff;
    /**
     * delayPayTime is a long like the timestamps below, while the deadline fields are ints; this
     * class does not fix the unit of either.
     */
    private long delayPayTime;
    private int delayPayDeadline;
    private int deliveryDeadline;
    private int deliveryReturnDeadline;
    private int returningDeadline;
    private int refundingDeadline;

    /**
     * These timestamps stay 0 when unset, and callers must tell that apart from a real time.
     */
    private long launchTime;
    private long paidTime;
    private long deliveryTime;
    private long finishedTime;
    private long disputeTime;

    public String getContent() {
        return content;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public String getCurrentStatusValue() {
        return currentStatusValue;
    }

    public int getDelayPayDeadline() {
        return delayPayDeadline;
    }

    public long getDelayPayTime() {
        return delayPayTime;
    }

    public int getDeliveryDeadline() {
        return deliveryDeadline;
    }

    public int getDeliveryReturnDeadline() {
        return deliveryReturnDeadline;
    }

    public long getDeliveryTime() {
        return deliveryTime;
    }

    public int getDispute() {
        return dispute;
    }

    public long getDisputeTime() {
        return disputeTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getFinishedTime() {
        return finishedTime;
    }

    public String getImg() {
        return img;
    }

    public long getLaunchTime() {
        return launchTime;
    }

    public String getOpenTime() {
        return openTime;
    }

    public double getOriginPrice() {
        return originPrice;
    }

    public long getPaidTime() {
        return paidTime;
    }

    public double getPdPrice() {
        return pdPrice;
    }

    public int getRefundingDeadline() {
        return refundingDeadline;
    }

    public int getReturningDeadline() {
        return returningDeadline;
    }

    /**
     * OrderMessage strips HTML from this text before it shows it as the card title.
     */
    public String getSale_content() {
        return sale_content;
    }

    public int getSale_id() {
        return sale_id;
    }

    public String getSale_img() {
        return sale_img;
    }

    public String getSale_price() {
        return sale_price;
    }

    public String getSale_url_to_staff() {
        return sale_url_to_staff;
    }

    public String getSale_url_to_user() {
        return sale_url_to_user;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusVal() {
        return statusVal;
    }

    public String getUnsoldReason() {
        return unsoldReason;
    }

    public String getUnsoldReasonVal() {
        return unsoldReasonVal;
    }

    public String getUri() {
        return uri;
    }

    public double getWinPrice() {
        return winPrice;
    }

    public boolean isPdInventory() {
        return isPdInventory;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setCurrentStatusValue(String currentStatusValue) {
        this.currentStatusValue = currentStatusValue;
    }

    public void setDelayPayDeadline(int delayPayDeadline) {
        this.delayPayDeadline = delayPayDeadline;
    }

    public void setDelayPayTime(long delayPayTime) {
        this.delayPayTime = delayPayTime;
    }

    public void setDeliveryDeadline(int deliveryDeadline) {
        this.deliveryDeadline = deliveryDeadline;
    }

    public void setDeliveryReturnDeadline(int deliveryReturnDeadline) {
        this.deliveryReturnDeadline = deliveryReturnDeadline;
    }

    public void setDeliveryTime(long deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDispute(int dispute) {
        this.dispute = dispute;
    }

    public void setDisputeTime(long disputeTime) {
        this.disputeTime = disputeTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFinishedTime(long finishedTime) {
        this.finishedTime = finishedTime;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLaunchTime(long launchTime) {
        this.launchTime = launchTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setOriginPrice(double originPrice) {
        this.originPrice = originPrice;
    }

    public void setPaidTime(long paidTime) {
        this.paidTime = paidTime;
    }

    /**
     * The parameter is named pdInventory, so the field is assigned without this.
     */
    public void setPdInventory(boolean pdInventory) {
        isPdInventory = pdInventory;
    }

    public void setPdPrice(double pdPrice) {
        this.pdPrice = pdPrice;
    }

    public void setRefundingDeadline(int refundingDeadline) {
        this.refundingDeadline = refundingDeadline;
    }

    public void setReturningDeadline(int returningDeadline) {
        this.returningDeadline = returningDeadline;
    }

    public void setSale_content(String sale_content) {
        this.sale_content = sale_content;
    }

    public void setSale_id(int sale_id) {
        this.sale_id = sale_id;
    }

    public void setSale_img(String sale_img) {
        this.sale_img = sale_img;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public void setSale_url_to_staff(String sale_url_to_staff) {
        this.sale_url_to_staff = sale_url_to_staff;
    }

    public void setSale_url_to_user(String sale_url_to_user) {
        this.sale_url_to_user = sale_url_to_user;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusVal(String statusVal) {
        this.statusVal = statusVal;
    }

    public void setUnsoldReason(String unsoldReason) {
        this.unsoldReason = unsoldReason;
    }

    public void setUnsoldReasonVal(String unsoldReasonVal) {
        this.unsoldReasonVal = unsoldReasonVal;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setWinPrice(double winPrice) {
        this.winPrice = winPrice;
    }
}
