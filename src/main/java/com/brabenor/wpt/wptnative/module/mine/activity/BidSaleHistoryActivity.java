/*
 * Shows bid records older than seven days by turning recent mode off.
 */
package com.brabenor.wpt.wptnative.module.mine.activity;

public class BidSaleHistoryActivity extends BidSale7Activity {

    @Override
    protected boolean isRecentMode() {
        return false;
    }

}
