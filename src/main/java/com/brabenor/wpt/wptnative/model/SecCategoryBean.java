/*
 * Holds one list entry that implements the adapter library's MultiItemEntity, so getItemType
 * decides which view type the entry gets. It carries a cateId and name, a secCateId and name, a
 * new flag, and icon, url, hasSearchRule, leftPos, rightPos and isSel. All of these are plain
 * fields with accessors and no logic.
 */
package com.brabenor.wpt.wptnative.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SecCategoryBean implements MultiItemEntity {
    /**
     * Ids and positions start at -1, so an entry made with the no-argument constructor can be told
     * apart from one given id 0.
     */
    private int cateId = -1;
    private  String cateName;
    /**
     * Defaults to 2, and spanSize to 1, unless the seven-argument constructor or a setter changes
     * them.
     */
    private int itemType = 2;
    private int spanSize = 1;
    private int secCateId = -1;
    private String secCateName;
    private boolean isNew ;


    /**secCategory**/
    private String icon;
    private String url;
    private boolean hasSearchRule;//是否有筛选项
    private int leftPos = -1;
    private int rightPos = -1;
    private boolean isSel;


    public SecCategoryBean() {
    }

    /**
     * Sets only the seven given fields. icon and url stay null, hasSearchRule and isSel stay
     * false, and leftPos and rightPos stay -1.
     */
    public SecCategoryBean(int cateId, String cateName, int itemType, int spanSize, int secCateId, String secCateName, boolean isNew) {
        this.secCateId = secCateId;
        this.secCateName = secCateName;
        this.isNew = isNew;

        this.cateId = cateId;
        this.cateName = cateName;
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public int getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getLeftPos() {
        return leftPos;
    }

    public int getRightPos() {
        return rightPos;
    }

    public int getSecCateId() {
        return secCateId;
    }

    public String getSecCateName() {
        return secCateName;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHasSearchRule() {
        return hasSearchRule;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setHasSearchRule(boolean hasSearchRule) {
        this.hasSearchRule = hasSearchRule;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLeftPos(int leftPos) {
        this.leftPos = leftPos;
    }

    /**
     * The setter is setNew and the getter isNew, so JavaBeans tools see a property named new
     * rather than isNew.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setRightPos(int rightPos) {
        this.rightPos = rightPos;
    }

    public void setSecCateId(int secCateId) {
        this.secCateId = secCateId;
    }

    public void setSecCateName(String secCateName) {
        this.secCateName = secCateName;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
