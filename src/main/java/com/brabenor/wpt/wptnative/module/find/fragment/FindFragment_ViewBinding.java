/*
 * Links FindFragment's annotated fields to views found by id in its root view, and sends taps on
 * the title, the hidden-list header and the more button to onViewClicked through debouncing
 * listeners. The constructor fills the fields and keeps the three clickable views; unbind sets
 * every field to null and removes those listeners.
 */
package com.brabenor.wpt.wptnative.module.find.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabenor.wpt.R;

public class FindFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind call is detected.
   */
  private FindFragment target;

  private View ivTopTitleView;

  private View rlHiddenView;

  private View ivTopMoreView;

  @UiThread
  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    // The required lookups throw if an id is missing from the layout or its view has a different
    // type, so a mismatch fails at bind time and not later.
    target.rvTop = Utils.findRequiredViewAsType(source, R.id.rv_top, "field 'rvTop'", RecyclerView.class);
    target.rvBottom = Utils.findRequiredViewAsType(source, R.id.rv_bottom, "field 'rvBottom'", RecyclerView.class);
    target.rvHidden = Utils.findRequiredViewAsType(source, R.id.rv_hidden, "field 'rvHidden'", RecyclerView.class);
    target.imgHidden = Utils.findRequiredViewAsType(source, R.id.img_hidden, "field 'imgHidden'", ImageView.class);
    View view;
    // A single lookup serves both the field and the click handler, and the view is kept so that
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_top_title, "field 'ivTopTitle' and method 'onViewClicked'");
    target.ivTopTitle = Utils.castView(view, R.id.iv_top_title, "field 'ivTopTitle'", TextView.class);
    ivTopTitleView = view;
    // DebouncingOnClickListener ignores taps that come too close together, so a double tap calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewHuidu = Utils.findRequiredView(source, R.id.view_huidu, "field 'viewHuidu'");
    view = Utils.findRequiredView(source, R.id.rl_hidden, "field 'rlHidden' and method 'onViewClicked'");
    target.rlHidden = Utils.castView(view, R.id.rl_hidden, "field 'rlHidden'", RelativeLayout.class);
    rlHiddenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    // iv_top_more has no field in the fragment, so only this holder keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.iv_top_more, "method 'onViewClicked'");
    ivTopMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    // A second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTop = null;
    target.rvBottom = null;
    target.rvHidden = null;
    target.imgHidden = null;
    target.ivTopTitle = null;
    target.viewHuidu = null;
    target.rlHidden = null;
    target.rlTop = null;

    // The listeners are removed so these views no longer refer back to the fragment.
    ivTopTitleView.setOnClickListener(null);
    ivTopTitleView = null;
    rlHiddenView.setOnClickListener(null);
    rlHiddenView = null;
    ivTopMoreView.setOnClickListener(null);
    ivTopMoreView = null;
  }
}
