package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.os.Bundle;

import com.brabenor.wpt.base.BaseActivity;

/**
 * One-yuan ("unitary") item publish screen.
 * Extras: uploadImgList (photo picker, JumpRouter) or videoPath (MusicAddActivity, AppConfig.flag 4).
 * Also opened by JumpRouter "/unitary/saleEdit".
 */
public class PublishOnePieceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
