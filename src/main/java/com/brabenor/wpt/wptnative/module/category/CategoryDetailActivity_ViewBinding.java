/*
 * Binds the views of a CategoryDetailActivity layout into the activity's fields and sends clicks
 * on five of them to the activity's single onViewClicked handler. The constructor looks up each
 * view by id inside the given source view and casts it where the activity needs a typed field. It
 * also keeps its own reference to every clickable view, so unbind can detach the listeners later.
 * unbind may be called once after construction; a second call throws.
 */
package com.brabenor.wpt.wptnative.module.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabenor.wpt.R;

public class CategoryDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, kept until unbind. A null value marks the bindings as already cleared.
   */
  private CategoryDetailActivity target;

  /**
   * Each clickable view is held here so unbind can remove its listener. The top back, top more and
   * search views have no field on the activity, so this is the only reference to them.
   */
  private View viewCategoryScreen;

  private View viewCategoryFootprint;

  private View viewTopBack;

  private View viewTopMore;

  private View viewSearch;

  @UiThread
  public CategoryDetailActivity_ViewBinding(final CategoryDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method. ButterKnife uses it in the error it
    // raises when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.iv_category_screen, "field 'ivCategoryScreen' and method 'onViewClicked'");
    target.ivCategoryScreen = Utils.castView(view, R.id.iv_category_screen, "field 'ivCategoryScreen'", ImageView.class);
    viewCategoryScreen = view;
    // Clicks are debounced and then forwarded with the clicked view. onViewClicked must tell the
    // five sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_category_footprint, "field 'ivCategoryFootprint' and method 'onViewClicked'");
    target.ivCategoryFootprint = Utils.castView(view, R.id.iv_category_footprint, "field 'ivCategoryFootprint'", ImageView.class);
    viewCategoryFootprint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rgCategorySort = Utils.findRequiredViewAsType(source, R.id.rg_category_sort, "field 'rgCategorySort'", RadioGroup.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llCategoryAll = Utils.findRequiredViewAsType(source, R.id.ll_category_all, "field 'llCategoryAll'", LinearLayout.class);
    target.rbCategoryTotal = Utils.findRequiredViewAsType(source, R.id.rb_category_total, "field 'rbCategoryTotal'", RadioButton.class);
    // This view only gets a click listener and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.iv_top_back, "method 'onViewClicked'");
    viewTopBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_top_more, "method 'onViewClicked'");
    viewTopMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onViewClicked'");
    viewSearch = view;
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
    CategoryDetailActivity target = this.target;
    // The target is checked first and then set to null, so a repeated unbind fails fast instead of
    // touching listeners that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the bound views.
    target.ivCategoryScreen = null;
    target.ivCategoryFootprint = null;
    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.rgCategorySort = null;
    target.tvTitle = null;
    target.llCategoryAll = null;
    target.rbCategoryTotal = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity.
    viewCategoryScreen.setOnClickListener(null);
    viewCategoryScreen = null;
    viewCategoryFootprint.setOnClickListener(null);
    viewCategoryFootprint = null;
    viewTopBack.setOnClickListener(null);
    viewTopBack = null;
    viewTopMore.setOnClickListener(null);
    viewTopMore = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
