/*
 * Connects the shop-details layout to ShopDetailsActivity. The constructor looks up twenty-four
 * views by id into the activity's fields, with a type check on each. It sends nine clickable views
 * to the activity's single onViewClicked, which receives the clicked view to tell them apart. Each
 * clickable view is also kept in a field here, because unbind must detach every listener as well
 * as clear the activity's fields. The constructor must run before unbind, and unbind may run only
 * once.
 */
package com.brabenor.wpt.wptnative.module.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.view.BanViewPager;
import com.brabenor.wpt.wptnative.view.ShopHeadView;

/**
 * Binds the views of ShopDetailsActivity's layout to its @BindView fields and routes its @OnClick
 * views to onViewClicked, in the form ButterKnife generates.
 */
public class ShopDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private ShopDetailsActivity target;

  /**
   * This field and the eight after it hold the clickable views only so unbind can clear their
   * listeners. Six of them (back, more, shop head, left, right and history) have no field in the
   * activity.
   */
  private View ivTopBackView;

  private View ivTopMoreView;

  private View ibAdminView;

  private View rlTopBannerView;

  private View llShopHeadView;

  private View flLeftView;

  private View flRightView;

  private View llHistoryGoodsView;

  private View btnThirdView;

  @UiThread
  public ShopDetailsActivity_ViewBinding(final ShopDetailsActivity target, View source) {
    this.target = target;

    View view;
    // BanViewPager and ShopHeadView are the app's own view classes; the type check still applies,
    // so a layout that swaps in a plain ViewPager fails here.
    target.vpShop = Utils.findRequiredViewAsType(source, R.id.vp_shop, "field 'vpShop'", BanViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.ivTopTitle = Utils.findRequiredViewAsType(source, R.id.iv_top_title, "field 'ivTopTitle'", TextView.class);
    target.shopHeadView = Utils.findRequiredViewAsType(source, R.id.shop_head_view, "field 'shopHeadView'", ShopHeadView.class);
    // Any missing id or wrong view type throws an IllegalStateException that names the field, so
    // layout mismatches surface when the screen opens.
    target.rlLayoutShare = Utils.findRequiredViewAsType(source, R.id.rl_layout_share, "field 'rlLayoutShare'", RelativeLayout.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvBail = Utils.findRequiredViewAsType(source, R.id.tv_bail, "field 'tvBail'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    // The field name differs from the id: tvAttention is whatever view carries tv_left in this
    // layout.
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvAttention'", TextView.class);
    target.ivTopBanner = Utils.findRequiredViewAsType(source, R.id.iv_top_banner, "field 'ivTopBanner'", ImageView.class);
    target.tvTopBanner = Utils.findRequiredViewAsType(source, R.id.tv_top_banner, "field 'tvTopBanner'", TextView.class);
    // rlTopBanner is both a field and a click target, so the view is fetched untyped once, then
    // cast for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_top_banner, "field 'rlTopBanner' and method 'onViewClicked'");
    target.rlTopBanner = Utils.castView(view, R.id.rl_top_banner, "field 'rlTopBanner'", RelativeLayout.class);
    rlTopBannerView = view;
    // Each DebouncingOnClickListener ignores clicks that arrive before the main thread has handled
    // the current one, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // appBar and coordinator are bound only as fields; any scroll behaviour between them belongs
    // to the layout and the activity.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
    // The admin button follows the same field-plus-click pattern as the banner.
    view = Utils.findRequiredView(source, R.id.ib_admin, "field 'ibAdmin' and method 'onViewClicked'");
    target.ibAdmin = Utils.castView(view, R.id.ib_admin, "field 'ibAdmin'", ImageButton.class);
    ibAdminView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNoGoods = Utils.findRequiredViewAsType(source, R.id.ll_no_goods, "field 'llNoGoods'", LinearLayout.class);
    target.flHeadBottom = Utils.findRequiredViewAsType(source, R.id.fl_head_bottom, "field 'flHeadBottom'", FrameLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvHistoryGoods = Utils.findRequiredViewAsType(source, R.id.tv_history_goods, "field 'tvHistoryGoods'", TextView.class);
    // The same pattern binds btnThird, here cast to Button.
    view = Utils.findRequiredView(source, R.id.btn_third, "field 'btnThird' and method 'onViewClicked'");
    target.btnThird = Utils.castView(view, R.id.btn_third, "field 'btnThird'", Button.class);
    btnThirdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // viewFourth and pointStandard are typed as plain View, so any view class with these ids
    // passes the check.
    target.viewFourth = Utils.findRequiredViewAsType(source, R.id.view_fourth, "field 'viewFourth'", View.class);
    target.pointStandard = Utils.findRequiredViewAsType(source, R.id.point_standard, "field 'pointStandard'", View.class);
    target.flTab = Utils.findRequiredViewAsType(source, R.id.fl_tab, "field 'flTab'", FrameLayout.class);
    target.layoutFootServer = Utils.findRequiredViewAsType(source, R.id.layout_foot_server, "field 'layoutFootServer'", LinearLayout.class);
    // From here on the views are click-only: findRequiredView still throws if the id is missing,
    // but there is no cast and no activity field.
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
    // The shop head area and the left and right frames all route to the same onViewClicked, so the
    // activity must switch on the view's id to handle them.
    view = Utils.findRequiredView(source, R.id.ll_shop_head, "method 'onViewClicked'");
    llShopHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_left, "method 'onViewClicked'");
    flLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_right, "method 'onViewClicked'");
    flRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The history-goods row is clickable, while the text inside it, tvHistoryGoods, is bound
    // separately above as a field.
    view = Utils.findRequiredView(source, R.id.ll_history_goods, "method 'onViewClicked'");
    llHistoryGoodsView = view;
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
    ShopDetailsActivity target = this.target;
    // A second unbind throws here instead of failing later on the nulled click fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is nulled before the activity's fields are cleared, so a listener that fires
    // during teardown cannot reach this binding's target through it.
    this.target = null;

    // Every field assigned in the constructor is cleared, so the activity no longer keeps the view
    // tree alive through them.
    target.vpShop = null;
    target.tabLayout = null;
    target.ivTopTitle = null;
    target.shopHeadView = null;
    target.rlLayoutShare = null;
    target.tvScore = null;
    target.tvBail = null;
    target.tvFans = null;
    target.tvAttention = null;
    target.ivTopBanner = null;
    target.tvTopBanner = null;
    target.rlTopBanner = null;
    target.appBar = null;
    target.coordinator = null;
    target.ibAdmin = null;
    target.llNoGoods = null;
    target.flHeadBottom = null;
    target.llBottom = null;
    target.tvHistoryGoods = null;
    target.btnThird = null;
    target.viewFourth = null;
    target.pointStandard = null;
    target.flTab = null;
    target.layoutFootServer = null;

    // Each listener is removed before its field is nulled; skipping this would leave the views
    // holding the anonymous listeners, which reference the activity.
    ivTopBackView.setOnClickListener(null);
    ivTopBackView = null;
    ivTopMoreView.setOnClickListener(null);
    ivTopMoreView = null;
    ibAdminView.setOnClickListener(null);
    ibAdminView = null;
    rlTopBannerView.setOnClickListener(null);
    rlTopBannerView = null;
    llShopHeadView.setOnClickListener(null);
    llShopHeadView = null;
    flLeftView.setOnClickListener(null);
    flLeftView = null;
    flRightView.setOnClickListener(null);
    flRightView = null;
    llHistoryGoodsView.setOnClickListener(null);
    llHistoryGoodsView = null;
    btnThirdView.setOnClickListener(null);
    btnThirdView = null;
  }
}
