package com.brabenor.wpt.wptnative.module.mine.activity;

import android.os.Bundle;

import com.brabenor.wpt.base.BaseActivity;

/**
 * "足迹" browsing history (TracesModel, TracesNewAdapter).
 * Opened from JumpRouter, ShopEmpFragment and CategorySearchEmpActivity (after login).
 */
public class TracesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
