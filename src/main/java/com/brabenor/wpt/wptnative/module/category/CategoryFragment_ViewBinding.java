/*
 * Binds the category fragment's views into its fields and sends clicks on the search bar and the
 * share icon to its onViewClicked. The constructor resolves every view by id inside the given
 * source view. It keeps the two clickable views itself so unbind can detach their listeners.
 * unbind may run once, and a second call throws.
 */
package com.brabenor.wpt.wptnative.module.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabenor.wpt.R;

public class CategoryFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It is null once unbind has run.
   */
  private CategoryFragment target;

  private View viewCategorySearch;

  private View viewMoreShare;

  @UiThread
  public CategoryFragment_ViewBinding(final CategoryFragment target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The search bar is both a typed field and a click source, so it is found, cast and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_category_search, "field 'llCategorySearch' and method 'onViewClicked'");
    target.llCategorySearch = Utils.castView(view, R.id.ll_category_search, "field 'llCategorySearch'", LinearLayout.class);
    viewCategorySearch = view;
    // Debounced clicks are forwarded with the view, and the fragment switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvLeftCategory = Utils.findRequiredViewAsType(source, R.id.rv_left_category, "field 'rvLeftCategory'", RecyclerView.class);
    target.rvRightCategory = Utils.findRequiredViewAsType(source, R.id.rv_right_category, "field 'rvRightCategory'", RecyclerView.class);
    target.empCommon = Utils.findRequiredViewAsType(source, R.id.emp_common, "field 'empCommon'", LinearLayout.class);
    target.empNetwork = Utils.findRequiredViewAsType(source, R.id.emp_network, "field 'empNetwork'", LinearLayout.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    // The share icon only gets a listener; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_more_share, "method 'onViewClicked'");
    viewMoreShare = view;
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
    CategoryFragment target = this.target;
    // Clearing the target first makes a second unbind throw instead of reaching listeners that are
    // already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled fields signal to the fragment's pending load callback that the view is gone.
    target.mSwipeRefreshLayout = null;
    target.llCategorySearch = null;
    target.rvLeftCategory = null;
    target.rvRightCategory = null;
    target.empCommon = null;
    target.empNetwork = null;
    target.btnRefresh = null;
    target.tvSearch = null;

    // The listeners are detached so the retained views stop calling into the fragment.
    viewCategorySearch.setOnClickListener(null);
    viewCategorySearch = null;
    viewMoreShare.setOnClickListener(null);
    viewMoreShare = null;
  }
}
