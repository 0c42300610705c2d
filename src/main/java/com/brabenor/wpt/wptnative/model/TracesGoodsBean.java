/*
 * Plain data holder for display values: one showHide boolean and four Strings, saleOrEnd, color,
 * bidStatus and text. Setters store values unchanged and getters return them.
 */
package com.brabenor.wpt.wptnative.model;

public class TracesGoodsBean {
    /**
     * showHide defaults to false and the String fields to null until their setters run.
     */
    private boolean showHide;
    private String saleOrEnd;
    private String color;
    private String bidStatus;
    private String text;

    public boolean isShowHide() {
        return showHide;
    }

    public String getSaleOrEnd() {
        return saleOrEnd;
    }

    public String getColor() {
        return color;
    }

    public String getBidStatus() {
        return bidStatus;
    }

    public String getText() {
        return text;
    }

    public void setShowHide(boolean showHide) {
        this.showHide = showHide;
    }

    public void setSaleOrEnd(String saleOrEnd) {
        this.saleOrEnd = saleOrEnd;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setBidStatus(String bidStatus) {
        this.bidStatus = bidStatus;
    }

    public void setText(String text) {
        this.text = text;
    }
}
