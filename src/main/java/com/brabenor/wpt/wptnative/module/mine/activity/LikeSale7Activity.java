/*
 * Liked-sales screen with the parent's recent flag switched on and its own page route.
 */
package com.brabenor.wpt.wptnative.module.mine.activity;

import com.brabenor.wpt.wptnative.base.WPTHrefBean;

public class LikeSale7Activity extends LikeSaleHistoryActivity{
    @Override
    protected boolean isRecentSale() {
        return true;
    }

    @Override
    protected String getPageRoute() {
        return WPTHrefBean.getInstance().getRouteBean().getMy_likeSale();
    }
}
