/*
 * Carries the state for a category choice: a category list, a type and a verify flag fixed at
 * construction, plus the current selection ids and further goods and deposit values set afterward.
 * It declares only the three-argument constructor, so Java supplies no no-argument one and every
 * instance starts from those three values.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class AuctionCategoryDialogBean {

    /**
     * The three current-selection ids start at -1 rather than 0, so a fresh bean reads -1 from
     * each of their getters until the matching setter is called.
     */
    private int curCategoryId = -1;
    private int curSecCategoryId = -1;
    private int curTagId = -1;

    private List<CategoryListBean> categoryList;
    private boolean isVerify;
    private int type;
    private List<Integer> templateIds;
    private String goodsId;
    private double bidbzj; //出价保证金
    private String verifyType;
    private String scopedCategories;
    private String verufyBusinessFood;

    /**
     * Assigns the given list reference directly, with no copy and no null check; fields not set
     * here keep their defaults of null, 0, false or the -1 ids.
     */
    public AuctionCategoryDialogBean(int type, boolean isVerify, List<CategoryListBean> categoryList) {
        this.type = type;
        this.isVerify = isVerify;
        this.categoryList = categoryList;
    }


    public double getBidbzj() {
        return bidbzj;
    }

    public void setBidbzj(double bidbzj) {
        this.bidbzj = bidbzj;
    }

    public List<CategoryListBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryListBean> categoryList) {
        this.categoryList = categoryList;
    }

    public int getCurCategoryId() {
        return curCategoryId;
    }

    public void setCurCategoryId(int curCategoryId) {
        this.curCategoryId = curCategoryId;
    }

    public int getCurSecCategoryId() {
        return curSecCategoryId;
    }

    public void setCurSecCategoryId(int curSecCategoryId) {
        this.curSecCategoryId = curSecCategoryId;
    }

    public int getCurTagId() {
        return curTagId;
    }

    public void setCurTagId(int curTagId) {
        this.curTagId = curTagId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getScopedCategories() {
        return scopedCategories;
    }

    public void setScopedCategories(String scopedCategories) {
        this.scopedCategories = scopedCategories;
    }

    public List<Integer> getTemplateIds() {
        return templateIds;
    }

    public void setTemplateIds(List<Integer> templateIds) {
        this.templateIds = templateIds;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public String getVerufyBusinessFood() {
        return verufyBusinessFood;
    }

    public void setVerufyBusinessFood(String verufyBusinessFood) {
        this.verufyBusinessFood = verufyBusinessFood;
    }

    public boolean isVerify() {
        return isVerify;
    }

    /**
     * Takes verify and writes it to the isVerify field, which isVerify() then returns.
     */
    public void setVerify(boolean verify) {
        isVerify = verify;
    }

}
