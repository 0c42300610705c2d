package com.brabenor.wpt.im.activity;

import android.os.Bundle;

import com.brabenor.wpt.im.base.BaseIMActivity;

/**
 * 1:1 chat between a buyer and a shop's customer service. Extras: shopId, uid, isFromIMList,
 * isNewIntent, and the query parameters of a "/im/buyerChat" or "/im/sellerChat" URL.
 * Opened from BottomTabHelper.contactSeller2ChatActivity, ShopInfoActivity, UserInfoActivity and
 * JumpRouter.
 */
public class ChatActivity extends BaseIMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
