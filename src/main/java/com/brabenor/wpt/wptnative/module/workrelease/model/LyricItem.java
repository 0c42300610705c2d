/*
 * Mutable holder for one lyric entry's label, text and integer type, exposed through plain getters
 * and setters with no checks.
 */
package com.brabenor.wpt.wptnative.module.workrelease.model;

public class LyricItem {

    private String label;
    private String text;
    /**
     * Left unset, type reads as 0.
     */
    private int type;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
