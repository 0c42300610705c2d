/*
 * Carries one track's identifiers, names, file locations and lyric locations between Android
 * components as a Parcelable. writeToParcel flattens the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The two must stay in
 * step for a round trip to return the same values. Setters and the no-argument constructor build
 * instances directly.
 */
package com.brabenor.wpt.wptnative.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicBean implements Parcelable {

    private String themeId;
    private String musicName;
    private String mp3Path;
    private String mp3Uri;
    private String singer;
    private String musicId;
    /**
     * This flag is not written as a boolean; it travels as a single byte, with true written as 1
     * and false as 0.
     */
    private boolean isNetwork;
    private String lrcUri;
    private String lrcPath;

    public MusicBean(){

    }

    /**
     * Reads in exactly the order writeToParcel writes: six strings, one byte, then two strings.
     * Inserting or reordering a field on only one side shifts every later read, so that, for
     * example, lrcUri would receive lrcPath's value.
     */
    protected MusicBean(Parcel in) {
        themeId = in.readString();
        musicName = in.readString();
        mp3Path = in.readString();
        mp3Uri = in.readString();
        singer = in.readString();
        musicId = in.readString();
        // Any nonzero byte reads as true, so only the 0 written for false restores false.
        isNetwork = in.readByte() != 0;
        lrcUri = in.readString();
        lrcPath = in.readString();
    }

    /**
     * Android looks up this public static field by name when unparcelling, so it must keep this
     * name and stay static. newArray supplies the typed array the framework fills when a parcel
     * holds an array of these.
     */
    public static final Creator<MusicBean> CREATOR = new Creator<MusicBean>() {
        @Override
        public MusicBean createFromParcel(Parcel in) {
            return new MusicBean(in);
        }

        @Override
        public MusicBean[] newArray(int size) {
            return new MusicBean[size];
        }
    };

    /**
     * Returns the one shared CREATOR instance; no new one is made per call.
     */
    public static Creator<MusicBean> getCREATOR() {
        return CREATOR;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMp3Path() {
        return mp3Path;
    }

    public void setMp3Path(String mp3Path) {
        this.mp3Path = mp3Path;
    }

    public String getMp3Uri() {
        return mp3Uri;
    }

    public void setMp3Uri(String mp3Uri) {
        this.mp3Uri = mp3Uri;
    }

    public boolean isNetwork() {
        return isNetwork;
    }

    public void setNetwork(boolean network) {
        isNetwork = network;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getLrcUri() {
        return lrcUri;
    }

    public void setLrcUri(String lrcUri) {
        this.lrcUri = lrcUri;
    }

    public String getLrcPath() {
        return lrcPath;
    }

    public void setLrcPath(String lrcPath) {
        this.lrcPath = lrcPath;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order, field for field.
        dest.writeString(themeId);
        dest.writeString(musicName);
        dest.writeString(mp3Path);
        dest.writeString(mp3Uri);
        dest.writeString(singer);
        dest.writeString(musicId);
        dest.writeByte((byte) (isNetwork ? 1 : 0));
        dest.writeString(lrcUri);
        dest.writeString(lrcPath);
    }



}
