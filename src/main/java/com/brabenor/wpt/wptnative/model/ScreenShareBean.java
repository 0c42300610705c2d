/*
 * Holds a forbid list, a tips text and an image URL, each stored and returned as given with no
 * checks; setForbid keeps the caller's list reference rather than a copy.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class ScreenShareBean {
    private List<String> forbid;
    private String tips;
    private String imgUrl;

    public List<String> getForbid() {
        return forbid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTips() {
        return tips;
    }

    public void setForbid(List<String> forbid) {
        this.forbid = forbid;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
