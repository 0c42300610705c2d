/*
 * Mutable holder for one remote address and local path pair, carried as Message.obj to the
 * compression and upload looper threads.
 */
package com.evrenor.library.media.image;

public class ImageTask {
    String url;
    String path;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
