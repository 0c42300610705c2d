package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.os.Bundle;

import com.brabenor.wpt.base.BaseActivity;

/**
 * Host of MusicSelectionFragment (music picker). Extra videoPath; started for result by
 * MusicAddActivity, and the fragment sets the chosen audio as this screen's result.
 */
public class MusicSelectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
