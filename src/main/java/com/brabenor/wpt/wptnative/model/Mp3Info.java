/*
 * A mutable holder for one local audio file's metadata, filled field by field through setters.
 * Title, artist, url and album have getters as well as setters. Id, duration, size and album_id
 * have setters only.
 */
package com.brabenor.wpt.wptnative.model;

/**
 * 本地音频文件信息，由 Mp3Scanner 从媒体库读出。
 */
public class Mp3Info {

    /**
     * The long fields start at 0 until their setter runs, so a 0 id or duration also stands for
     * never set.
     */
    private long id;
    private String title;
    private String artist;
    private long duration;
    private long size;
    private String url;
    private String album;
    private long album_id;

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbum_id(long album_id) {
        this.album_id = album_id;
    }
}
