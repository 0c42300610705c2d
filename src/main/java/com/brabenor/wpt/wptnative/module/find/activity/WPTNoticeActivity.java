package com.brabenor.wpt.wptnative.module.find.activity;

import android.os.Bundle;

import com.brabenor.wpt.wptnative.base.WPTHrefBean;

/**
 * "星河公告" notice list (college typeCode H0500): the collector screen with its own section code
 * and title.
 * Opened from FindFragment and JumpRouter ("/college/expert/H0500").
 */
public class WPTNoticeActivity extends CollectorActivity {

    @Override
    protected String getPageRoute() {
        return WPTHrefBean.getInstance().getRouteBean().getExpert_H0500();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that it is in place during the parent's setup.
        typeCode = "H0500";
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so it is the last title set by this screen.
        initBaseTitle("星河公告");
    }
}
