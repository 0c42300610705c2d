/*
 * Attaches five views from a layout to fields of a WorkReleaseActivity by resource id, and
 * detaches them again on unbind. The constructor fills the fields from the given source view.
 * unbind clears them and can run only once, because the target reference is dropped on the first
 * call.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabenor.wpt.R;

public class WorkReleaseActivity_ViewBinding implements Unbinder {
  private WorkReleaseActivity target;

  @UiThread
  public WorkReleaseActivity_ViewBinding(WorkReleaseActivity target, View source) {
    this.target = target;

    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.etWorksContent = Utils.findRequiredViewAsType(source, R.id.et_works_content, "field 'etWorksContent'", EditText.class);
    target.rvWorks = Utils.findRequiredViewAsType(source, R.id.rv_works, "field 'rvWorks'", RecyclerView.class);
    target.tvShowAgreement = Utils.findRequiredViewAsType(source, R.id.tv_show_agreement, "field 'tvShowAgreement'", TextView.class);
    // The stub is bound as a ViewStub; after inflation this field still refers to the stub, not to
    // the inflated view.
    target.stubCategory = Utils.findRequiredViewAsType(source, R.id.stub_category, "field 'stubCategory'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkReleaseActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a later unbind hits the check
    // above even though this one finished.
    this.target = null;

    target.llTop = null;
    target.etWorksContent = null;
    target.rvWorks = null;
    target.tvShowAgreement = null;
    target.stubCategory = null;
  }
}
