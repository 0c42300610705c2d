/*
 * Binds DailyActivity's five view fields to the views found by id under the given root. Clicks on
 * the history and new-user views go to onViewClicked through ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat clicks. unbind clears the fields and removes
 * both click listeners.
 */
package com.brabenor.wpt.wptnative.module.find.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabenor.wpt.R;

public class DailyActivity_ViewBinding implements Unbinder {
  private DailyActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners after the target is
   * released.
   */
  private View historyView;
  private View newView;

  @UiThread
  public DailyActivity_ViewBinding(DailyActivity target, View source) {
    this.target = target;

    // One lookup serves both the field and the click binding; castView then checks that the view
    // is a TextView.
    View view =
        Utils.findRequiredView(source, R.id.tv_daily_history, "field 'tvDailyHistory' and method 'onViewClicked'");
    target.tvDailyHistory = Utils.castView(view, R.id.tv_daily_history, "field 'tvDailyHistory'", TextView.class);
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.imgDailyLeft = Utils.findRequiredViewAsType(source, R.id.img_daily_left, "field 'imgDailyLeft'", ImageView.class);
    target.rvDaily = Utils.findRequiredViewAsType(source, R.id.rv_daily, "field 'rvDaily'", RecyclerView.class);
    target.viewMain = Utils.findRequiredViewAsType(source, R.id.view_main, "field 'viewMain'", LinearLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    // The new-user view is bound only for clicks and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.tv_daily_new, "method 'onViewClicked'");
    newView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyActivity target = this.target;
    // A second unbind throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDailyHistory = null;
    target.imgDailyLeft = null;
    target.rvDaily = null;
    target.viewMain = null;
    target.rlTop = null;

    // Removing the listeners stops clicks from reaching the activity after unbind.
    historyView.setOnClickListener(null);
    historyView = null;
    newView.setOnClickListener(null);
    newView = null;
  }
}
