/*
 * Holds a video message's cover image path, media path and key as three plain String fields with
 * getters and setters, without the width and height that LocalVideoBean carries.
 */
package com.evrenor.im.model;

/**
 * im视频消息对象
 */
public class MsgVideoBean {

  private String mediaImg;
  private String mediaPath;
  private String key;

  public String getKey() {
    return key;
  }

  public String getMediaImg() {
    return mediaImg;
  }

  public String getMediaPath() {
    return mediaPath;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setMediaImg(String mediaImg) {
    this.mediaImg = mediaImg;
  }

  public void setMediaPath(String mediaPath) {
    this.mediaPath = mediaPath;
  }
}
