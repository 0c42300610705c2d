package com.brabenor.wpt.wptnative.module.workrelease.auction;

/**
 * Told when the publish category dialogs close on their own (not through their cancel button).
 */
public interface AuctionDismissListener {

    /**
     * AuctionQrCodeDialog closed.
     */
    void onDismiss();

    /**
     * AuctionCategoryDialog closed.
     */
    void onDismissed();
}
