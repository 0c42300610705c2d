/*
 * Reads media metadata with MediaMetadataRetriever and makes unique file names. Each reader opens
 * the file, extracts what it needs and always releases the retriever in finally. getDuration lets
 * errors reach the caller. getVideoMetadata swallows them and returns whatever map it built.
 */
package com.evrenor.library.util;

import android.media.MediaMetadataRetriever;

import com.blankj.utilcode.util.ObjectUtils;

import java.io.IOException;
import java.util.HashMap;

public class MediaUtils {

    /**
     * 得到媒体文件的时长
     */
    public static long getDuration(String path) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The duration is in milliseconds. A missing key gives null, and Long.parseLong(null)
            // throws NumberFormatException. That exception and setDataSource failures propagate,
            // after release has run.
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 获取本地视频的时长、宽度、高度、旋转角度
     *
     * @param videoPath 视频文件路径
     */
    public static HashMap<String, String> getVideoMetadata(String videoPath) throws IOException {
        HashMap<String, String> map = new HashMap<>();
        // A null or empty path returns an empty map without touching the retriever.
        if (ObjectUtils.isEmpty(videoPath)) {
            return map;
        }
        MediaMetadataRetriever mmr = null;
        try {

            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoPath);
            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A rotation of 90 or 270 swaps width and height so the map gives the displayed size.
            // For example, a 1920×1080 stream with rotation 90 is stored as width 1080 and height
            // 1920.
            if ("90".equals(rotation) || "270".equals(rotation)) {
                map.put("height", width);
                map.put("width", height);
            } else {
                map.put("height", height);
                map.put("width", width);
            }
            map.put("rotation", rotation);
            map.put("duration", duration);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mmr != null) {
                mmr.release();
            }
        }
        return map;
    }


    /**
     * 根据当前时间和随机数生成文件名，保留原扩展名
     */
    public static String generateFileName(String type) {
        // Takes the text after the last dot, or the whole input if there is no usable dot.
        String extension = StringUtils.getFileExtension(type);
        String currentTime = "" + System.currentTimeMillis();
        // Math.random()*9+1 lies in [1,10), so this gives a six-digit number from 100000 to
        // 999999.
        String rand = "" + (int) ((Math.random() * 9 + 1) * 100000);
        // md5 returns 32 hex characters, so names look like 32 hex characters, a dot, then the
        // extension. md5 returns an empty string on error.
        return StringUtils.md5(currentTime + rand) + "." + extension;
    }


}
