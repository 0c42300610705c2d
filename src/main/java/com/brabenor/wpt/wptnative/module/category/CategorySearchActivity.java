package com.brabenor.wpt.wptnative.module.category;

import android.os.Bundle;

import com.brabenor.wpt.base.BaseActivity;

/**
 * Category search screen. Extra searchTxt: the text to start with (CategoryDetailActivity
 * passes its title). Opened from CategoryFragment and CategoryDetailActivity.
 */
public class CategorySearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
