/*
 * Binds the views of a shop-info layout into fields of a ShopInfoActivity and sends clicks on a
 * set of those views to the activity's single onViewClicked method. The constructor looks up each
 * id under the source view and casts it to the field's widget type. For each clickable view it
 * also keeps its own reference and attaches a debouncing listener that forwards to the activity.
 * unbind reverses this: it clears the activity's fields, detaches every listener and drops the
 * stored references. It can succeed only once per instance; a second call throws.
 */
package com.brabenor.wpt.wptnative.module.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabenor.wpt.R;

public class ShopInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. Set in the constructor and cleared by unbind, so null here means the
   * bindings are already gone.
   */
  private ShopInfoActivity target;

  /**
   * Each of the following View fields holds a clicked view only so unbind can later remove its
   * listener.
   */
  private View headView;

  private View certificateView;

  private View messageView;

  private View phoneView;

  private View shopDescView;

  private View addBlacklistView;

  private View attentionView;

  private View shopSettingView;

  private View adminView;

  private View appraiseView;

  /**
   * From here down, the views have a click handler but no field in the activity, so these
   * references are the only ones this class keeps to them.
   */
  private View fansNumView;

  private View topBackView;

  private View topMoreView;

  private View pointExplainView;

  private View enterShopView;

  private View shopShareView;

  private View shopCertificateView;

  private View shopDepositView;

  /**
   * Must run on the UI thread. Every lookup is required, so the source layout must contain all of
   * these ids or construction stops at the first missing one.
   */
  @UiThread
  public ShopInfoActivity_ViewBinding(ShopInfoActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: it is cast into the activity field, stored
    // in this class, then given a listener.
    View view;
    // findRequiredView returns the view with this id under source or throws. The description
    // string names the field and method that need the view, and is used in that error message.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView before assigning it, so a layout with a
    // different widget type fails here rather than at a later use.
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    headView = view;
    // The anonymous listener captures the constructor's target parameter, not the field. Clearing
    // this.target alone would therefore not stop clicks, which is why unbind also detaches each
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same handler with itself as the argument, so the activity
        // must tell the views apart, for example by id.
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one call. It is used for views
    // that are only displayed and get no listener, so nothing is stored here for them.
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shopName, "field 'tvShopName'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.ivRateTrend = Utils.findRequiredViewAsType(source, R.id.iv_rateTrend, "field 'ivRateTrend'", ImageView.class);
    target.ivVerified = Utils.findRequiredViewAsType(source, R.id.iv_verified, "field 'ivVerified'", ImageView.class);
    target.tvVerified = Utils.findRequiredViewAsType(source, R.id.tv_verified, "field 'tvVerified'", TextView.class);
    target.ivAuthentication = Utils.findRequiredViewAsType(source, R.id.iv_authentication, "field 'ivAuthentication'", ImageView.class);
    target.tvAuthentication = Utils.findRequiredViewAsType(source, R.id.tv_authentication, "field 'tvAuthentication'", TextView.class);
    target.tvPointValue = Utils.findRequiredViewAsType(source, R.id.tv_point_value, "field 'tvPointValue'", TextView.class);
    target.tvAuthenticationStatus = Utils.findRequiredViewAsType(source, R.id.tv_authentication_status, "field 'tvAuthenticationStatus'", TextView.class);
    target.tvDepositStatus = Utils.findRequiredViewAsType(source, R.id.tv_deposit_status, "field 'tvDepositStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_certificate, "field 'ivCertificate' and method 'onViewClicked'");
    target.ivCertificate = Utils.castView(view, R.id.iv_certificate, "field 'ivCertificate'", ImageView.class);
    certificateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tvFansNum'", TextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
    target.llContact = Utils.findRequiredViewAsType(source, R.id.ll_contact, "field 'llContact'", LinearLayout.class);
    // Bound as a RecyclerView; any adapter or layout manager setup is left to the activity.
    target.rvShopRate = Utils.findRequiredViewAsType(source, R.id.rv_shop_rate, "field 'rvShopRate'", RecyclerView.class);
    target.ivDescArrow = Utils.findRequiredViewAsType(source, R.id.iv_desc_arrow, "field 'ivDescArrow'", ImageView.class);
    // Bound as a TextView, so the layout element with this id must be a TextView or a subclass of
    // it.
    target.ivTopTitle = Utils.findRequiredViewAsType(source, R.id.iv_top_title, "field 'ivTopTitle'", TextView.class);
    target.llShopAddr = Utils.findRequiredViewAsType(source, R.id.ll_shop_addr, "field 'llShopAddr'", LinearLayout.class);
    // Same pattern as the head image: look up, cast, remember and attach a forwarding listener.
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onViewClicked'");
    target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone, "field 'ivPhone' and method 'onViewClicked'");
    target.ivPhone = Utils.castView(view, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shop_desc, "field 'llShopDesc' and method 'onViewClicked'");
    target.llShopDesc = Utils.castView(view, R.id.ll_shop_desc, "field 'llShopDesc'", LinearLayout.class);
    shopDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_blacklist, "field 'llAddBlacklist' and method 'onViewClicked'");
    target.llAddBlacklist = Utils.castView(view, R.id.ll_add_blacklist, "field 'llAddBlacklist'", LinearLayout.class);
    addBlacklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBlackTips = Utils.findRequiredViewAsType(source, R.id.tv_black_tips, "field 'tvBlackTips'", TextView.class);
    // The attention control is cast to Button, so its layout element must be a Button or subclass.
    view = Utils.findRequiredView(source, R.id.btn_attention, "field 'btnAttention' and method 'onViewClicked'");
    target.btnAttention = Utils.castView(view, R.id.btn_attention, "field 'btnAttention'", Button.class);
    attentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shop_setting, "field 'llShopSetting' and method 'onViewClicked'");
    target.llShopSetting = Utils.castView(view, R.id.ll_shop_setting, "field 'llShopSetting'", LinearLayout.class);
    shopSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The admin control is cast to ImageButton, so a plain ImageView with this id would fail the
    // cast.
    view = Utils.findRequiredView(source, R.id.ib_admin, "field 'ibAdmin' and method 'onViewClicked'");
    target.ibAdmin = Utils.castView(view, R.id.ib_admin, "field 'ibAdmin'", ImageButton.class);
    adminView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivDepositArrow = Utils.findRequiredViewAsType(source, R.id.iv_deposit_arrow, "field 'ivDepositArrow'", ImageView.class);
    target.ivFansArrow = Utils.findRequiredViewAsType(source, R.id.iv_fans_arrow, "field 'ivFansArrow'", ImageView.class);
    target.imgDoorHead = Utils.findRequiredViewAsType(source, R.id.img_doorHead, "field 'imgDoorHead'", ImageView.class);
    target.tvDoorHead = Utils.findRequiredViewAsType(source, R.id.tv_doorHead, "field 'tvDoorHead'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_appraise, "field 'llAppraise' and method 'onViewClicked'");
    target.llAppraise = Utils.castView(view, R.id.ll_appraise, "field 'llAppraise'", LinearLayout.class);
    appraiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The description mentions only the method, since no activity field receives this view. Just
    // the lookup and listener apply, and the reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_fans_num, "method 'onViewClicked'");
    fansNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same handler-only binding for the back and more icons in the top bar.
    view = Utils.findRequiredView(source, R.id.iv_top_back, "method 'onViewClicked'");
    topBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_top_more, "method 'onViewClicked'");
    topMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining handler-only views follow the same pattern through to the end of the
    // constructor.
    view = Utils.findRequiredView(source, R.id.iv_point_explain, "method 'onViewClicked'");
    pointExplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_enter_shop, "method 'onViewClicked'");
    enterShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shop_share, "method 'onViewClicked'");
    shopShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shop_certificate, "method 'onViewClicked'");
    shopCertificateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shop_deposit, "method 'onViewClicked'");
    shopDepositView = view;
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
    // Reads the field into a local before clearing it. The activity's fields can then still be
    // reached through the local while the binding is already marked as cleared.
    ShopInfoActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor assigned. Afterwards the activity holds no references to
    // these views, and any use of them fails with a null reference.
    target.ivHead = null;
    target.ivVip = null;
    target.tvShopName = null;
    target.tvScore = null;
    target.ivRateTrend = null;
    target.ivVerified = null;
    target.tvVerified = null;
    target.ivAuthentication = null;
    target.tvAuthentication = null;
    target.tvPointValue = null;
    target.tvAuthenticationStatus = null;
    target.tvDepositStatus = null;
    target.ivCertificate = null;
    target.tvFansNum = null;
    target.tvAddr = null;
    target.tvPhoneNum = null;
    target.tvDesc = null;
    target.tvContact = null;
    target.llContact = null;
    target.rvShopRate = null;
    target.ivDescArrow = null;
    target.ivTopTitle = null;
    target.llShopAddr = null;
    target.ivMessage = null;
    target.ivPhone = null;
    target.llShopDesc = null;
    target.llAddBlacklist = null;
    target.tvBlackTips = null;
    target.btnAttention = null;
    target.llShopSetting = null;
    target.ibAdmin = null;
    target.ivDepositArrow = null;
    target.ivFansArrow = null;
    target.imgDoorHead = null;
    target.tvDoorHead = null;
    target.llAppraise = null;

    // Removes the listener before dropping the reference. The listener holds the activity, so
    // leaving it attached would keep the activity reachable from the view hierarchy.
    headView.setOnClickListener(null);
    headView = null;
    certificateView.setOnClickListener(null);
    certificateView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    shopDescView.setOnClickListener(null);
    shopDescView = null;
    addBlacklistView.setOnClickListener(null);
    addBlacklistView = null;
    attentionView.setOnClickListener(null);
    attentionView = null;
    shopSettingView.setOnClickListener(null);
    shopSettingView = null;
    adminView.setOnClickListener(null);
    adminView = null;
    appraiseView.setOnClickListener(null);
    appraiseView = null;
    // These handler-only views were never put in activity fields, so this is the only place their
    // listeners are removed.
    fansNumView.setOnClickListener(null);
    fansNumView = null;
    topBackView.setOnClickListener(null);
    topBackView = null;
    topMoreView.setOnClickListener(null);
    topMoreView = null;
    pointExplainView.setOnClickListener(null);
    pointExplainView = null;
    enterShopView.setOnClickListener(null);
    enterShopView = null;
    shopShareView.setOnClickListener(null);
    shopShareView = null;
    shopCertificateView.setOnClickListener(null);
    shopCertificateView = null;
    // The last stored view. The count of setOnClickListener(null) calls here must match the
    // listeners attached in the constructor, so adding a clickable view needs a matching pair of
    // lines in both places.
    shopDepositView.setOnClickListener(null);
    shopDepositView = null;
  }
}
