/*
 * Downloads an APK through the system download manager and opens the installer for it. The id of
 * the last enqueued download is kept in the "wpt_file_common" preferences under "downloadId".
 * downloadApk reads that id to decide whether to install, download again or wait. startDownload
 * overwrites it, and the broadcast receiver reads it to install when a download finishes.
 */
package com.brabenor.wpt.wptnative.module.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;

import java.io.File;

public class ApkDownloader {
    public static final String TAG = ApkDownloader.class.getSimpleName();
    public static void downloadApk(Context context, String url, String title) {
        SPUtils sp = SPUtils.getInstance("wpt_file_common");
        int status;
        // -1 means no download has been enqueued yet.
        long wptDownloadId = sp.getLong("downloadId", -1);
        if (wptDownloadId != -1) {
            status = DownloadManagerHelper.getInstance(context).getStatus(wptDownloadId);
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                boolean ret = installApk(context, wptDownloadId);
                // If the finished file cannot be opened, a toast is shown and a fresh download
                // replaces the stored id.
                if (!ret) {
                    Toast.makeText(context, "APP安装文件不存在或已损坏", Toast.LENGTH_LONG).show();
                    startDownload(context, url, title);
                }
            } else if (status == DownloadManager.STATUS_FAILED || status == -1) {
                startDownload(context, url, title);
            } else {
                // Pending, running and paused downloads are left alone.
                Log.d(TAG, "apk is already downloading");
            }
        } else {
            startDownload(context, url, title);
        }
    }

    /**
     * Returns true only after the installer activity was started. A missing URI, a missing file or
     * any exception gives false.
     */
    public static boolean installApk(Context context, long wptDownloadId) {
        try {
            String uri = DownloadManagerHelper.getInstance(context).getLocalUri(wptDownloadId);
            if (!ObjectUtils.isEmpty(uri)) {
                File file = new File(Uri.parse(uri).getPath());
                if (file.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // From Android N a plain file URI cannot be shared, so the file goes through
                    // the FileProvider with a read grant. The authority must match the declared
                    // provider.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uriForFile = FileProvider.getUriForFile(context, "com.brabenor.wpt.provider", file);
                        intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    return true;
                }
            }

        } catch (Exception e) {
        }
        return false;
    }

    private static void startDownload(Context context, String url, String title) {
        SPUtils sp = SPUtils.getInstance("wpt_file_common");
        long wptDownloadId = DownloadManagerHelper.getInstance(context).enqueueDownload(url, title, "下载完成后点击打开");
        // Replacing the stored id makes the receiver and later downloadApk calls follow only the
        // newest download.
        sp.put("downloadId", wptDownloadId);
    }
}
