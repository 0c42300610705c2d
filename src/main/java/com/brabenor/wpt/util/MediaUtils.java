package com.brabenor.wpt.util;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

/**
 * 本地媒体文件信息
 */
public class MediaUtils {

    /**
     * 视频时长(毫秒). 文件读不出时长时抛出异常, 由调用方处理
     */
    public static long getVideoDuration(String path) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (TextUtils.isEmpty(duration)) {
                throw new IllegalArgumentException("no duration: " + path);
            }
            return Long.parseLong(duration);
        } finally {
            retriever.release();
        }
    }
}
