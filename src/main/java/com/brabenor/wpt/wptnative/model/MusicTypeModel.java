/*
 * Holds one selectable music theme: a display name, an int icon value, an optional audio path and
 * a selection flag that callers flip through setSel.
 */
package com.brabenor.wpt.wptnative.model;

public class MusicTypeModel{
    private int id;
    private String themeName;
    private int iconPath;
    private String mp3Path;
    private boolean isSel;

    /**
     * Neither constructor sets id, so it stays 0 until setId is called.
     */
    public MusicTypeModel(String themeName, int iconPath, String mp3Path, boolean isSel) {
        this.themeName = themeName;
        this.iconPath = iconPath;
        this.mp3Path = mp3Path;
        this.isSel = isSel;
    }

    /**
     * Leaves iconPath at 0 and mp3Path null, so code reading those fields from an instance built
     * here must handle both values.
     */
    public MusicTypeModel(String themeName, boolean isSel) {
        this.themeName = themeName;
        this.isSel = isSel;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public int getIconPath() {
        return iconPath;
    }

    public void setIconPath(int iconPath) {
        this.iconPath = iconPath;
    }

    public String getMp3Path() {
        return mp3Path;
    }

    public void setMp3Path(String mp3Path) {
        this.mp3Path = mp3Path;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }


}
