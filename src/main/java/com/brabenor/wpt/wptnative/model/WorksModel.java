/*
 * Describes one cell of the publish grid as a mutable bean whose type field chooses how the cell
 * is shown; the other fields are filled as that type needs. Because it is Serializable, every
 * field travels with the object when the list goes into an intent extra, so any field added later
 * must itself be serializable.
 */
package com.brabenor.wpt.wptnative.model;

import java.io.Serializable;

/**
 * One cell of the publish grid: type 0 image, 1 add-image/add-video entry, 2 video.
 * Passed between screens as a Serializable list extra.
 */
public class WorksModel implements Serializable {

    /**
     * Values per the class note are 0, 1 or 2; nothing here checks the range.
     */
    private int type;
    private String localId;
    private String serverId;
    private String videoUrl;
    private int worksResId;
    private String title;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getWorksResId() {
        return worksResId;
    }

    public void setWorksResId(int worksResId) {
        this.worksResId = worksResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
