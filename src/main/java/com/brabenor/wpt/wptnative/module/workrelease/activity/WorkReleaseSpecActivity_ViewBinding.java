/*
 * Binds three views of a WorkReleaseSpecActivity to its fields and routes clicks on the agreement
 * text to the activity's onViewClicked. The clicked view is kept in a field so unbind can detach
 * the listener. unbind then nulls the bound fields and can run only once.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabenor.wpt.R;

public class WorkReleaseSpecActivity_ViewBinding implements Unbinder {
  private WorkReleaseSpecActivity target;

  /**
   * Kept only so unbind can remove the click listener. tv_show_agreement is bound for clicks, not
   * to a field.
   */
  private View viewTvShowAgreement;

  @UiThread
  public WorkReleaseSpecActivity_ViewBinding(final WorkReleaseSpecActivity target, View source) {
    this.target = target;

    View view;
    target.etWorksTitle = Utils.findRequiredViewAsType(source, R.id.et_works_title, "field 'etWorksTitle'", EditText.class);
    target.rvWorks = Utils.findRequiredViewAsType(source, R.id.rv_works, "field 'rvWorks'", RecyclerView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    // The error text names the method, so a missing view reports which handler needed it.
    view = Utils.findRequiredView(source, R.id.tv_show_agreement, "method 'onViewClicked'");
    viewTvShowAgreement = view;
    // The debouncing listener drops further clicks that arrive before it re-enables itself on the
    // main thread, so a fast double tap calls onViewClicked once.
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
    WorkReleaseSpecActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etWorksTitle = null;
    target.rvWorks = null;
    target.rlTop = null;

    // The listener is removed first so the view no longer refers to the activity after unbind.
    viewTvShowAgreement.setOnClickListener(null);
    viewTvShowAgreement = null;
  }
}
