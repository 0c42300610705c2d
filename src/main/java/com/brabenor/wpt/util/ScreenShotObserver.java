/*
 * Watches the external and internal image collections of MediaStore and reports new screenshots.
 * On each change notification, a MediaObserver asks checkLatest for the newest image in its
 * collection, and isScreenShot accepts it only if its path is new, it was added after start and at
 * most 10 seconds ago, and the path holds a screenshot keyword. Accepted paths are stored in
 * lastPath and passed to the listener on the main thread. start is a no-op while already started,
 * and stop unregisters both observers so start can register them again.
 */
package com.brabenor.wpt.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 截屏监听: 监听媒体库新增图片, 文件路径像截屏且是刚生成的, 就把路径回调给监听者.
 * 在 onResume 里 start, 在 onPause 里 stop.
 */
public class ScreenShotObserver {

    /** 截屏文件路径中常见的关键字 */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"};
    /** 只认 10 秒内加入媒体库的图片 */
    private static final long MAX_AGE_SECONDS = 10;

    private final Context context;
    /**
     * Both observers are bound to this main-looper handler, so onChange, the query and
     * listener.onShot all run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScreenShotListener listener;
    private ContentObserver externalObserver;
    private ContentObserver internalObserver;
    private long startTime;
    /**
     * One new image can trigger more than one change notification. Remembering the last reported
     * path drops a repeat of the same file.
     */
    private String lastPath;

    private ScreenShotObserver(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScreenShotObserver create(Context context) {
        return new ScreenShotObserver(context);
    }

    public void setListener(ScreenShotListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (externalObserver != null) {
            return;
        }
        // Kept in seconds because DATE_ADDED is stored in seconds, which lets isScreenShot compare
        // the two directly.
        startTime = System.currentTimeMillis() / 1000;
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        try {
            // notifyForDescendants is true, so changes to single item URIs under the collection
            // also reach the observer.
            context.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
            context.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (externalObserver != null) {
            context.getContentResolver().unregisterContentObserver(externalObserver);
            externalObserver = null;
        }
        if (internalObserver != null) {
            context.getContentResolver().unregisterContentObserver(internalObserver);
            internalObserver = null;
        }
    }

    /**
     * 读出媒体库中最新的一张图片, 判断是否是刚截的屏
     */
    private void checkLatest(Uri contentUri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri,
                    new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED},
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
            if (isScreenShot(path, dateAdded)) {
                lastPath = path;
                if (listener != null) {
                    listener.onShot(path);
                }
            }
        } catch (Exception e) {
            // 没有读取存储的权限时查不到, 不做处理
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean isScreenShot(String path, long dateAdded) {
        if (TextUtils.isEmpty(path) || path.equals(lastPath)) {
            return false;
        }
        long now = System.currentTimeMillis() / 1000;
        // Example: with startTime 1000, an image added at 1005 passes when now is 1012 (7 seconds
        // old) and fails when now is 1016 (11 seconds old). An image added at 999, before start,
        // always fails.
        if (dateAdded < startTime || now - dateAdded > MAX_AGE_SECONDS) {
            return false;
        }
        // Locale.ROOT lowercases the same way on every device locale, so "Screenshot_01.png"
        // matches "screenshot".
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private class MediaObserver extends ContentObserver {
        private final Uri contentUri;

        MediaObserver(Uri contentUri) {
            super(handler);
            this.contentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Each observer passes its own collection URI, so a change in the internal store
            // queries only the internal store.
            checkLatest(contentUri);
        }
    }

    public interface ScreenShotListener {
        /** 截屏文件路径 */
        void onShot(String path);
    }
}
