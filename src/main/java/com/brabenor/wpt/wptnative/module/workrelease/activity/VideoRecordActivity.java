package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.brabenor.wpt.base.BaseActivity;
import com.evrenor.library.util.StorageUtils;

import java.io.File;

/**
 * Records the short video of an item (the publish screens hold a "15秒视频" slot) with the
 * system camera, then hands it to MusicAddActivity, which returns it to the publish screen that
 * AppConfig.flag names. Opened from WorkReleaseActivity, WorkReleaseSpecActivity and
 * PublishOnePieceActivity once the camera may be used.
 */
public class VideoRecordActivity extends BaseActivity {

    /**
     * Only a result with this code is passed on to MusicAddActivity.
     */
    private final int requestCode = 128;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StorageUtils.ensureBaseDirectory(mContext);
        // The old recording is deleted first, so fileExists after the result shows the camera
        // wrote a new one.
        StorageUtils.deleteFile(StorageUtils.videoRecordPath);
        // The camera app writes through this FileProvider URI, using the write grant added below.
        Uri output = FileProvider.getUriForFile(mContext, "com.brabenor.wpt.provider", new File(StorageUtils.videoRecordPath));
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Limits the recording to 15 seconds, matching the publish screens' "15秒视频" slot.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == RESULT_OK && StorageUtils.fileExists(StorageUtils.videoRecordPath)) {
            Intent intent = new Intent(mContext, MusicAddActivity.class);
            intent.putExtra("videoPath", StorageUtils.videoRecordPath);
            startActivity(intent);
        }
        // Finishes in every case, so cancelling the camera goes straight back to the previous
        // screen.
        finish();
    }
}
