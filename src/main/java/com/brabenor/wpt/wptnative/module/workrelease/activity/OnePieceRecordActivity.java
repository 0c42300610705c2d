package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.os.Bundle;

import com.brabenor.wpt.base.BaseActivity;

/**
 * Records of one-yuan ("unitary") items (OnePieceRecordAdapter).
 * Opened by JumpRouter "/unitary/record".
 */
public class OnePieceRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
