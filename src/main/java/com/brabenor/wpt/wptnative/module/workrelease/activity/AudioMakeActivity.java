package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.os.Bundle;

import com.brabenor.wpt.base.BaseActivity;

/**
 * Clips the chosen music for the video. Extras musicBean (MusicBean: local mp3 or a
 * server music id) and videoPath; started by MusicSelectionFragment with request code 512 and
 * returns RESULT_OK with the clipped audio.
 */
public class AudioMakeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
