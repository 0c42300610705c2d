/*
 * Connects GoodShopActivity's four annotated view fields and its back and more click handlers to
 * views in the inflated layout, and undoes that on unbind. Each lookup throws
 * IllegalStateException naming the field or method if the id is missing or the view has the wrong
 * type. Both buttons forward to the same onViewClicked, which tells them apart by view id.
 */
package com.brabenor.wpt.wptnative.module.find.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabenor.wpt.R;

public class GoodShopActivity_ViewBinding implements Unbinder {
  private GoodShopActivity target;

  private View ivTopBackView;

  private View ivTopMoreView;

  @UiThread
  public GoodShopActivity_ViewBinding(final GoodShopActivity target, View source) {
    this.target = target;

    View view;
    target.ivTopTitle = Utils.findRequiredViewAsType(source, R.id.iv_top_title, "field 'ivTopTitle'", TextView.class);
    target.rvGoodShop = Utils.findRequiredViewAsType(source, R.id.rv_good_shop, "field 'rvGoodShop'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_top_back, "method 'onViewClicked'");
    ivTopBackView = view;
    // The debouncing wrapper drops repeat clicks that come in quick succession, so one quick
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_top_more, "method 'onViewClicked'");
    ivTopMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodShopActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopTitle = null;
    target.rvGoodShop = null;
    target.mSwipeRefreshLayout = null;
    target.llMain = null;

    // Both listeners capture target, so they are removed from the kept views before those
    // references are dropped.
    ivTopBackView.setOnClickListener(null);
    ivTopBackView = null;
    ivTopMoreView.setOnClickListener(null);
    ivTopMoreView = null;
  }
}
