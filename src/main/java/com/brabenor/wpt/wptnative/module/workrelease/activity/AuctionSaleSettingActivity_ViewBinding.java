/*
 * Connects the views of an auction sale settings screen to fields of the activity and sends clicks
 * on four of them to its one onViewClicked handler. The constructor finds each view by resource id
 * inside the source view, casts it to the expected widget type and assigns it to the target. The
 * four clickable views are also kept in private fields. unbind may run only once after
 * construction: it clears the target's view fields and removes the four listeners, so this object
 * no longer holds the activity or the listeners.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabenor.wpt.R;

public class AuctionSaleSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which also marks this binding as already cleared.
   */
  private AuctionSaleSettingActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other three view fields below
   * serve the same purpose.
   */
  private View viewTvEndTime;

  private View viewRbZc;

  private View viewTvBail;

  private View viewRlMoreSetting;

  @UiThread
  public AuctionSaleSettingActivity_ViewBinding(final AuctionSaleSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted string names the field in that error.
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    // Found as a plain View first because the same object is both cast into the field and given a
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_endTime, "field 'tvEndTime' and method 'onViewClicked'");
    target.tvEndTime = Utils.castView(view, R.id.tv_endTime, "field 'tvEndTime'", TextView.class);
    viewTvEndTime = view;
    // DebouncingOnClickListener suppresses repeat clicks that arrive in quick succession, so a
    // double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All four listeners call the same method with the clicked view, so onViewClicked must
        // tell the sources apart by id.
        target.onViewClicked(clicked);
      }
    });
    target.etStartPrice = Utils.findRequiredViewAsType(source, R.id.et_startPrice, "field 'etStartPrice'", EditText.class);
    target.etIncreasePrice = Utils.findRequiredViewAsType(source, R.id.et_increasePrice, "field 'etIncreasePrice'", EditText.class);
    target.switchRetreating = Utils.findRequiredViewAsType(source, R.id.switch_retreating, "field 'switchRetreating'", Switch.class);
    target.switchFreePost = Utils.findRequiredViewAsType(source, R.id.switch_freePost, "field 'switchFreePost'", Switch.class);
    view = Utils.findRequiredView(source, R.id.tv_bail, "field 'tvBail' and method 'onViewClicked'");
    target.tvBail = Utils.castView(view, R.id.tv_bail, "field 'tvBail'", TextView.class);
    viewTvBail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_moreSetting, "field 'rlMoreSetting' and method 'onViewClicked'");
    target.rlMoreSetting = Utils.castView(view, R.id.rl_moreSetting, "field 'rlMoreSetting'", RelativeLayout.class);
    viewRlMoreSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvOpenBail = Utils.findRequiredViewAsType(source, R.id.tv_open_bail, "field 'tvOpenBail'", TextView.class);
    target.etGbCode = Utils.findRequiredViewAsType(source, R.id.et_gbCode, "field 'etGbCode'", EditText.class);
    target.tvCodeState = Utils.findRequiredViewAsType(source, R.id.tv_code_state, "field 'tvCodeState'", TextView.class);
    // Only this radio button gets a listener; the certificate-type RadioGroup containing it is
    // bound as a field only.
    view = Utils.findRequiredView(source, R.id.rb_zc, "field 'rbZc' and method 'onViewClicked'");
    target.rbZc = Utils.castView(view, R.id.rb_zc, "field 'rbZc'", RadioButton.class);
    viewRbZc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rgCertificateType = Utils.findRequiredViewAsType(source, R.id.rg_certificate_type, "field 'rgCertificateType'", RadioGroup.class);
    target.rlCertificateType = Utils.findRequiredViewAsType(source, R.id.rl_certificate_type, "field 'rlCertificateType'", RelativeLayout.class);
    target.llCertificate = Utils.findRequiredViewAsType(source, R.id.ll_certificate, "field 'llCertificate'", LinearLayout.class);
    target.rlEndTime = Utils.findRequiredViewAsType(source, R.id.rl_endTime, "field 'rlEndTime'", RelativeLayout.class);
    target.tvMoreData = Utils.findRequiredViewAsType(source, R.id.tv_moreData, "field 'tvMoreData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuctionSaleSettingActivity target = this.target;
    // A second call to unbind throws here instead of failing on the listener fields that were
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so even a partly completed unbind blocks a repeat call.
    this.target = null;

    target.rlTop = null;
    target.tvEndTime = null;
    target.etStartPrice = null;
    target.etIncreasePrice = null;
    target.switchRetreating = null;
    target.switchFreePost = null;
    target.tvBail = null;
    target.rlMoreSetting = null;
    target.tvOpenBail = null;
    target.etGbCode = null;
    target.tvCodeState = null;
    target.rbZc = null;
    target.rgCertificateType = null;
    target.rlCertificateType = null;
    target.llCertificate = null;
    target.rlEndTime = null;
    target.tvMoreData = null;

    // The anonymous listeners capture target, so detaching them stops the views from still
    // referring to the activity.
    viewTvEndTime.setOnClickListener(null);
    viewTvEndTime = null;
    viewTvBail.setOnClickListener(null);
    viewTvBail = null;
    viewRlMoreSetting.setOnClickListener(null);
    viewRlMoreSetting = null;
    viewRbZc.setOnClickListener(null);
    viewRbZc = null;
  }
}
