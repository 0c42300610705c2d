/*
 * Butter Knife view binding: the constructor finds the swipe layout and the list by id and assigns
 * them to the activity's fields. unbind sets those fields back to null.
 */
package com.brabenor.wpt.wptnative.module.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabenor.wpt.R;

public class BidSale7Activity_ViewBinding implements Unbinder {
  private BidSale7Activity target;

  @UiThread
  public BidSale7Activity_ViewBinding(BidSale7Activity target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvBidSale = Utils.findRequiredViewAsType(source, R.id.rv_bid_sale, "field 'rvBidSale'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BidSale7Activity target = this.target;
    // A second unbind call fails, because the target reference is cleared after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.rvBidSale = null;
  }
}
