/*
 * Holds fixed paths under a "wpt" folder on external storage. Both ensure methods check that
 * storage is mounted and create folders, and other helpers delete files or test whether they
 * exist. The video and music work files sit directly in the root with fixed names, so each new
 * file overwrites the previous one.
 */
package com.evrenor.library.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

/**
 * 管理存储目录的工具类
 * 建议新增方法一律使用 ensureBaseDirectory
 */

public class StorageUtils {

    // 系统存储目录
    public static final String rootDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wpt/";
    /**
     * These paths are computed once, when the class loads, from the storage directory at that
     * moment.
     */
    public static final String musicDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wpt/music/";
    public static final String imageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wpt/image/";

    // 视频相关 目录
    public static final String videoRecordPath = rootDirectory + "video_record.mp4";
    public static final String videoTrimPath = rootDirectory + "video_trim.mp4";
    public static final String videoMakePath = rootDirectory + "video_make.mp4";
    public static final String videoMusicPath = rootDirectory + "video_music.mp4";

    // 音频相关 目录
    public static final String musicTrimPath = rootDirectory + "music_trim.mp3";


    // 检查外部存储是否挂载并创建所需目录，挂载则返回true，否则false
    public static boolean ensureDirectories(Context context) {
        // If storage is not mounted, it shows a toast and returns false without creating anything.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, "请插入外部SD存储卡", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // 在sd卡或是手机存储中创建wpt目录，以存放图片和视频
            File file = new File(rootDirectory);
            if (!file.exists()) {
                // mkdir creates only the last path segment, so the root must come before image and
                // music. Its result is ignored, so the method returns true even if creation fails.
                file.mkdir();
            }

            File imageFile = new File(imageDirectory);
            if (!imageFile.exists()) {
                imageFile.mkdir();
            }

            File musicFile = new File(musicDirectory);
            if (!musicFile.exists()) {
                musicFile.mkdir();
            }

            return true;
        }
    }

    /**
     * Same mount check, but creates only the root folder.
     */
    public static boolean ensureBaseDirectory(Context context) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, "请插入外部SD存储卡", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // 在sd卡或是手机存储中创建wpt目录
            File file = new File(rootDirectory);
            if (!file.exists()) {
                file.mkdir();
            }
            return true;
        }
    }

    /**
     * 删除文件
     * @param fileName： 文件名带路径
     */
    public static void deleteFile(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            // Does nothing for a missing path, and the result of delete is ignored.
            file.delete();
        }
    }

    /**
     * 文件是否存在
     * @param fileName 文件名带路径
     * @return 存在则为true
     */
    public static boolean fileExists(String fileName) {
        try {
            // A null or empty name, or any exception, gives false.
            if (!TextUtils.isEmpty(fileName) && new File(fileName).exists()) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

}
