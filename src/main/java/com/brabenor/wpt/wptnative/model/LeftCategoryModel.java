/*
 * Data holder for one entry of the left-side category list: an id, a display text and a selPos
 * value.
 */
package com.brabenor.wpt.wptnative.model;

/**
 * des: 左侧的分类列表实体
 */
public class LeftCategoryModel {
    private int id;
    private String txt;
    /**
     * Starts at 0 explicitly; nothing in this class keeps it in range.
     */
    private int selPos = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public int getSelPos() {
        return selPos;
    }

    public void setSelPos(int selPos) {
        this.selPos = selPos;
    }
}
