/*
 * Pairs a display text with a selected flag. Both are set at construction and changeable by
 * setters, with no null check on the text.
 */
package com.brabenor.wpt.wptnative.model;

public class SelectTypeModel{
    private boolean isSel;
    private String txtType;

    public SelectTypeModel(boolean isSel, String txtType) {
        this.isSel = isSel;
        this.txtType = txtType;
    }

    public String getTxtType() {
        return txtType;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public void setTxtType(String txtType) {
        this.txtType = txtType;
    }
}
