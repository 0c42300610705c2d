package com.brabenor.wpt.wptnative.module.mine.activity;

import android.os.Bundle;

import com.brabenor.wpt.base.BaseActivity;

/**
 * "Turn on notifications" prompt. Extra isBidSale: true for "/notificationRemind/1",
 * false for "/notificationRemind/2". JumpRouter opens it at most once a day, and only while
 * notifications are off.
 */
public class NoticeOpenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
