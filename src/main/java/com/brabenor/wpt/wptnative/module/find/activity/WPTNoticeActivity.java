package com.brabenor.wpt.wptnative.module.find.activity;

import android.os.Bundle;

import com.brabenor.wpt.base.BaseActivity;

/**
 * "星河公告" notice list (college typeCode H0500).
 * Opened from FindFragment and JumpRouter ("/college/expert/H0500").
 */
public class WPTNoticeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
