/* Stand-in for PLDroidShortVideo (com.qiniu.pili.droid.shortvideo, not served): the transcoder. The
 * native media engine is not here: getSrcWidth / getSrcHeight read the source's width / height with
 * MediaMetadataRetriever, and transcode writes nothing and reports failure through the listener,
 * posted to the main thread. */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

public class PLShortVideoTranscoder {
    /** 没有转码引擎：转码失败 */
    static final int ERROR_NO_ENGINE = -1;

    private final String srcPath;

    public PLShortVideoTranscoder(Context context, String srcFilepath, String dstFilepath) {
        this.srcPath = srcFilepath;
    }

    /** 源视频宽，读不到时为 0 */
    public int getSrcWidth() {
        return (int) readLong(srcPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    /** 源视频高，读不到时为 0 */
    public int getSrcHeight() {
        return (int) readLong(srcPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    /** 转码：结果只经由 listener 返回 */
    public boolean transcode(int width, int height, int bitrate, PLVideoSaveListener listener) {
        postFailure(listener, ERROR_NO_ENGINE);
        return true;
    }

    /** 读取一项数值元数据，读不到时为 0 */
    static long readLong(String path, int key) {
        if (path == null) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(key);
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    static void postFailure(final PLVideoSaveListener listener, final int errorCode) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSaveVideoFailed(errorCode);
            }
        });
    }
}
