/*
 * A process-wide singleton around the system DownloadManager. enqueueDownload starts a Wi-Fi-only
 * download of a file named wpt.apk into public Downloads and returns its id. getLocalUri and
 * getStatus look that id up and return null or -1 when the query finds no row, which callers treat
 * as no usable download.
 */
package com.brabenor.wpt.wptnative.module.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class DownloadManagerHelper {

    /**
     * Created by the first caller; contexts passed on later calls are ignored.
     */
    private static DownloadManagerHelper instance;

    private Context appContext;
    private DownloadManager downloadManager;

    private DownloadManagerHelper(Context ctx) {
        downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        // Only the application context is kept, so the singleton holds no activity.
        appContext = ctx.getApplicationContext();
    }

    public static DownloadManagerHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new DownloadManagerHelper(ctx);
        }
        return instance;
    }

    public long enqueueDownload(String downUrl, String title, String description) {
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        if (!dir.endsWith(File.separator)) {
            dir += File.separator;
        }
        String fullPath = dir + "wpt.apk";
        File file = new File(fullPath);
        // Any earlier wpt.apk is deleted so the new download can use the same fixed path.
        if (file.exists()) {
            file.delete();
        }
        // 创建请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downUrl));
        request.setTitle(title);
        request.setDescription(description);
        request.setVisibleInDownloadsUi(true);
        //仅在WiFi下下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setMimeType("application/vnd.android.package-archive");

        // 在通知栏中显示
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }

        //sdcard的目录下的download文件夹
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The destination is set only while external storage is mounted; otherwise the manager
            // picks its own location.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "wpt.apk");

        }

        return downloadManager.enqueue(request);
    }

    public String getLocalUri(long wptDownloadId) {
        String result;
        DownloadManager.Query downloadQuery = new DownloadManager.Query().setFilterById(wptDownloadId);
        // The cursor is closed in finally, including when a row is found and returned.
        Cursor cursor = downloadManager.query(downloadQuery);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                    return result;
                }
            } finally {
                cursor.close();
            }
        }

        return null;
    }

    public int getStatus(long wptDownloadId) {
        int status;
        DownloadManager.Query downloadQuery = new DownloadManager.Query().setFilterById(wptDownloadId);
        Cursor cursor = downloadManager.query(downloadQuery);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                    return status;
                }
            } finally {
                cursor.close();
            }
        }

        // -1 is not one of DownloadManager's status values, so callers can tell "no such download"
        // apart from a real status.
        return -1;
    }

}
