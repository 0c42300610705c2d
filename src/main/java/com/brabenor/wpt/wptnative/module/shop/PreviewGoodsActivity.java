package com.brabenor.wpt.wptnative.module.shop;

import android.os.Bundle;

import com.brabenor.wpt.base.BaseActivity;

/**
 * Shop preview-goods list ("预展", PreviewGoodsBean / PreviewGoodsAdapter).
 * Extras: shopUri, isSelf (the user's own shop). Opened from ShopHomeFragment.
 */
public class PreviewGoodsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
