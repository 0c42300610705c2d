/*
 * Looks up the required fragment container in the inflated layout and assigns it to
 * FeaturedActivity's field, then clears it on unbind. A missing or wrongly typed view throws
 * IllegalStateException.
 */
package com.brabenor.wpt.wptnative.module.find.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabenor.wpt.R;

public class FeaturedActivity_ViewBinding implements Unbinder {
  private FeaturedActivity target;

  @UiThread
  public FeaturedActivity_ViewBinding(FeaturedActivity target, View source) {
    this.target = target;

    target.layoutFragmentContent = Utils.findRequiredViewAsType(source, R.id.layout_fragment_content, "field 'layoutFragmentContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeaturedActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutFragmentContent = null;
  }
}
