/*
 * Connects CategorySearchEmpActivity to its layout. The constructor looks up recyclerView and
 * ivTopMore and routes taps on the back button to onViewClicked. unbind clears those field
 * references and removes the listener. unbind may run once only, because a second call finds
 * target already null and throws IllegalStateException.
 */
package com.brabenor.wpt.wptnative.module.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabenor.wpt.R;

public class CategorySearchEmpActivity_ViewBinding implements Unbinder {
  private CategorySearchEmpActivity target;

  private View topBackView;

  @UiThread
  public CategorySearchEmpActivity_ViewBinding(final CategorySearchEmpActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with an error naming the field or method when the id is absent
    // from source, so the layout and these ids must agree.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivTopMore = Utils.findRequiredViewAsType(source, R.id.iv_top_more, "field 'ivTopMore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_top_back, "method 'onViewClicked'");
    topBackView = view;
    // DebouncingOnClickListener drops rapid repeat taps before forwarding the click to
    // onViewClicked.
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
    CategorySearchEmpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the views are, so any later unbind hits the check above.
    this.target = null;

    target.recyclerView = null;
    target.ivTopMore = null;

    topBackView.setOnClickListener(null);
    topBackView = null;
  }
}
