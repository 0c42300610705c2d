/*
 * Pairs an image_url with a media_id; as a plain object with no nested type, it can serve as the T
 * of SendMessageBean.DataBean.
 */
package com.evrenor.im.model.send;

public class MsgImageBean {

    private String image_url;
    private String media_id;

    public String getImage_url() {
        return image_url;
    }

    public String getMedia_id() {
        return media_id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }
}
