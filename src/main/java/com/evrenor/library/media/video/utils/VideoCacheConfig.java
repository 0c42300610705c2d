package com.evrenor.library.media.video.utils;

import com.evrenor.library.util.StorageUtils;

/**
 * 播放器缓存设置: 在线视频边播边缓存的目录, 交给 AVOptions 的 "cache-dir"
 */
public class VideoCacheConfig {

    /** 视频缓存目录, 在应用存储根目录下 */
    public static final String cacheDir = StorageUtils.rootDirectory + "video_cache/";
}
