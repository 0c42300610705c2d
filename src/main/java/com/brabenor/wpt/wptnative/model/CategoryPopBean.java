/*
 * Holds one selectable category option: an id, a name and a selected flag, all mutable.
 */
package com.brabenor.wpt.wptnative.model;

public class CategoryPopBean {

    public CategoryPopBean() {
    }

    public CategoryPopBean(int cateId, String cateName, boolean isSel) {
        this.cateId = cateId;
        this.cateName = cateName;
        this.isSel = isSel;
    }

    /**
     * Initializers run before either constructor body, so a no-arg instance reads -1, an empty
     * name and unselected, while the three-argument constructor overwrites all three values.
     */
    private int cateId = -1;
    private String cateName="";
    private boolean isSel = false;

    public int getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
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

    public void setSel(boolean sel) {
        isSel = sel;
    }
}
