/*
 * Holds one flat preview entry: two int category codes, image and content strings, a sale link, a
 * superscript label, an int openTime, and view and like counts. It has no nested types and no
 * response envelope, and its values are stored exactly as set.
 */
package com.brabenor.wpt.wptnative.model;

public class PreviewGoodsBean {

    /**
     * category and secCategory are ints here, while SaleRecommendModel keeps fields of the same
     * names as Strings, so values cannot move between the two without conversion.
     */
    private int category;
    private int secCategory;
    private String img;
    private String content;
    private String saleUri;
    private String superscript;
    /**
     * openTime is an int here, unlike the long openTime in NewlyPublishShopModel; it reads 0 when
     * unset.
     */
    private int openTime;
    private int viewNum;
    private int likeNum;

    public int getCategory() {
        return category;
    }

    public int getSecCategory() {
        return secCategory;
    }

    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }

    public String getSaleUri() {
        return saleUri;
    }

    public String getSuperscript() {
        return superscript;
    }

    public int getOpenTime() {
        return openTime;
    }

    public int getViewNum() {
        return viewNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setSecCategory(int secCategory) {
        this.secCategory = secCategory;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSaleUri(String saleUri) {
        this.saleUri = saleUri;
    }

    public void setSuperscript(String superscript) {
        this.superscript = superscript;
    }

    public void setOpenTime(int openTime) {
        this.openTime = openTime;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }
}
