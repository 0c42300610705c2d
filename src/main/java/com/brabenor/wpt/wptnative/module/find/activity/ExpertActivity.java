package com.brabenor.wpt.wptnative.module.find.activity;

import android.os.Bundle;

import com.brabenor.wpt.wptnative.base.WPTHrefBean;

/**
 * Reuses the collector screen with its own section code and title.
 */
public class ExpertActivity extends CollectorActivity {

    @Override
    protected String getPageRoute() {
        return WPTHrefBean.getInstance().getRouteBean().getExpert_H0300();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate, which hands it to the list adapter and the requests.
        typeCode = "H0200";
        super.onCreate(savedInstanceState);
        initBaseTitle("专家说");
    }
}
