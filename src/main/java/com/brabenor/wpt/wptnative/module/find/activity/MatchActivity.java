package com.brabenor.wpt.wptnative.module.find.activity;

import android.os.Bundle;

import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.report.WebNavigator;

/**
 * Craftsman / match page ("/find/match"), an H5 page: opens it in the web container and closes.
 * Opened from FindFragment and JumpRouter.
 */
public class MatchActivity extends BaseActivity {

    @Override
    protected String getPageRoute() {
        return WPTHrefBean.getInstance().getRouteBean().getMatch();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens this page's route in the web container and finishes at once, so no native screen
        // is shown and back skips it.
        WebNavigator.getInstance().open(this, getPageRoute());
        finish();
    }
}
