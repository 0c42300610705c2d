package com.brabenor.wpt.wptnative.model;

/**
 * Response of /app/v1.0/music/get-music-info: one platform music (name, singer, mp3 and lyric
 * urls), looked up by its id.
 */
public class MusicInfoModel {

    private int code;
    private String msg;
    /**
     * This uses the MusicBean type and stays null unless the response sets it.
     */
    private MusicBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public MusicBean getData() {
        return data;
    }
}
