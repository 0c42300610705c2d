/*
 * Connects the user-info screen's layout to its activity. The constructor looks up five views by
 * id and stores them in the activity's fields. It also hooks three clickable views (back, more and
 * admin) to the activity's single onViewClicked, which tells them apart by the view it receives.
 * unbind undoes both steps and may run only once.
 */
package com.brabenor.wpt.wptnative.module.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabenor.wpt.R;

/**
 * Binds the views of UserInfoActivity's layout to its @BindView fields and routes its @OnClick
 * views to onViewClicked, in the form ButterKnife generates.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the bindings as already released, so a second unbind
   * throws.
   */
  private UserInfoActivity target;

  /**
   * Held only so unbind can remove the listener; back and more get no field in the activity, only
   * a click route.
   */
  private View ivTopBackView;

  private View ivTopMoreView;

  private View ibAdminView;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field if the id is missing
    // or the view has another type, so a layout change fails here at creation instead of later as
    // a null.
    target.ivTopTitle = Utils.findRequiredViewAsType(source, R.id.iv_top_title, "field 'ivTopTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_admin, "field 'ibAdmin' and method 'onViewClicked'");
    target.ibAdmin = Utils.castView(view, R.id.ib_admin, "field 'ibAdmin'", ImageButton.class);
    ibAdminView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has processed the
    // current one, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvShop = Utils.findRequiredViewAsType(source, R.id.rv_shop, "field 'rvShop'", RecyclerView.class);
    target.viewMain = Utils.findRequiredViewAsType(source, R.id.view_main, "field 'viewMain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_top_back, "method 'onViewClicked'");
    ivTopBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_top_more, "method 'onViewClicked'");
    ivTopMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local and nulls the field before clearing, so the work below still
    // runs while any repeated call hits the throw above.
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopTitle = null;
    target.ibAdmin = null;
    target.mSwipeRefreshLayout = null;
    target.rvShop = null;
    target.viewMain = null;

    // Removing the listeners drops each view's reference, held through the anonymous listener,
    // back to the activity.
    ivTopBackView.setOnClickListener(null);
    ivTopBackView = null;
    ivTopMoreView.setOnClickListener(null);
    ivTopMoreView = null;
    ibAdminView.setOnClickListener(null);
    ibAdminView = null;
  }
}
