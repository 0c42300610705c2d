/*
 * Holds a local video's media path, cover image path, width and height as plain fields with
 * getters and setters.
 */
package com.evrenor.im.model;

public class LocalVideoBean {

    /**
     * width and height stay 0 until set, and nothing here checks the paths.
     */
    private int width;
    private int height;
    private String mediaPath;
    private String mediaImg;

    public int getHeight() {
        return height;
    }

    public String getMediaImg() {
        return mediaImg;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMediaImg(String mediaImg) {
        this.mediaImg = mediaImg;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
