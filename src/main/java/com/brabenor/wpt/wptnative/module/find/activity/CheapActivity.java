package com.brabenor.wpt.wptnative.module.find.activity;

import android.os.Bundle;

import com.brabenor.wpt.base.BaseActivity;

/**
 * "挑便宜" cheap-goods list (CheapGoodsModel / CheapIndexModel).
 * Opened from FindFragment, ShopEmpFragment and CategorySearchEmpActivity (after login).
 */
public class CheapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
