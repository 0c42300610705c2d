package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.os.Bundle;

import com.brabenor.wpt.base.BaseActivity;

/**
 * Records the short video of an item (the publish screens hold a "15秒视频" slot).
 * Opened from WorkReleaseActivity and WorkReleaseSpecActivity.
 */
public class VideoRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
