package com.brabenor.wpt.wptnative.module.mine.activity;

import android.os.Bundle;

import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;

/**
 * Liked sales ("喜欢", LikeSaleAdapter / LikeSaleListModel): this screen shows the older ones,
 * LikeSale7Activity the recent ones (isRecentSale true, route my_likeSale).
 */
public class LikeSaleHistoryActivity extends BaseActivity {

    /**
     * True for the recent list, false for the history list.
     */
    protected boolean isRecentSale() {
        return false;
    }

    @Override
    protected String getPageRoute() {
        return WPTHrefBean.getInstance().getRouteBean().getMy_likeSale_history();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
