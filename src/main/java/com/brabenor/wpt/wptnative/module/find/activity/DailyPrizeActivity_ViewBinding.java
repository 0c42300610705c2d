/*
 * Connects DailyPrizeActivity's annotated fields and its back-button handler to views in an
 * inflated layout, and undoes that on unbind. The constructor looks up each required id in source
 * and casts it to the field's type. It throws IllegalStateException naming the field or method if
 * an id is missing or the type differs. unbind clears the fields and the click listener and may
 * run only once.
 */
package com.brabenor.wpt.wptnative.module.find.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabenor.wpt.R;

public class DailyPrizeActivity_ViewBinding implements Unbinder {
  private DailyPrizeActivity target;

  private View ivTopBackView;

  @UiThread
  public DailyPrizeActivity_ViewBinding(final DailyPrizeActivity target, View source) {
    this.target = target;

    View view;
    target.rvPrize = Utils.findRequiredViewAsType(source, R.id.rv_prize, "field 'rvPrize'", RecyclerView.class);
    target.ivTopTitle = Utils.findRequiredViewAsType(source, R.id.iv_top_title, "field 'ivTopTitle'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.ivTopMore = Utils.findRequiredViewAsType(source, R.id.iv_top_more, "field 'ivTopMore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_top_back, "method 'onViewClicked'");
    ivTopBackView = view;
    // The debouncing wrapper drops repeat clicks that come in quick succession before forwarding
    // to onViewClicked.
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
    DailyPrizeActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPrize = null;
    target.ivTopTitle = null;
    target.mSwipeRefreshLayout = null;
    target.ivTopMore = null;

    // The listener captures target, so it is removed from the kept view to release the activity.
    ivTopBackView.setOnClickListener(null);
    ivTopBackView = null;
  }
}
