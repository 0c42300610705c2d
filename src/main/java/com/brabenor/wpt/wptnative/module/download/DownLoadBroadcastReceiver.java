/*
 * When a download-complete broadcast carries the id stored under "downloadId", opens the installer
 * through ApkDownloader.installApk and shows a toast if that fails.
 */
package com.brabenor.wpt.wptnative.module.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;

public class DownLoadBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        SPUtils commonSP = SPUtils.getInstance("wpt_file_common");
        // The defaults differ (-1 versus -2), so a broadcast without an id never matches when no
        // id is stored.
        long wptDownloadId = commonSP.getLong("downloadId", -2);
        if (downloadId == wptDownloadId) {
            boolean flag = ApkDownloader.installApk(context, wptDownloadId);
            if (!flag) {
                Toast.makeText(context, "APP安装文件不存在或已损坏", Toast.LENGTH_LONG).show();
            }
        }
    }
}
