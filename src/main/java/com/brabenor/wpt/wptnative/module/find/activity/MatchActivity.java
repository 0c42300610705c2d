package com.brabenor.wpt.wptnative.module.find.activity;

import android.os.Bundle;

import com.brabenor.wpt.base.BaseActivity;

/**
 * Craftsman / match page ("/find/match").
 * Opened from FindFragment and JumpRouter.
 */
public class MatchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
