/*
 * Wires SaleAdvancedSettingActivity to its layout for ButterKnife. The constructor finds each
 * required view and assigns it into the activity's package-visible fields. It sends clicks on the
 * time row and the multi-winner row to onViewClicked. unbind reverses all of this: it clears the
 * fields and detaches both click listeners, and it may run only once per binding.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabenor.wpt.R;

public class SaleAdvancedSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as released.
     */
    private SaleAdvancedSettingActivity target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View viewLlTime;
    private View viewRlBid;

    @UiThread
    public SaleAdvancedSettingActivity_ViewBinding(final SaleAdvancedSettingActivity target, View source) {
        this.target = target;

        View view;
        // The "field …" text names the missing member in the exception thrown when the view is
        // absent or has the wrong type.
        target.etFixedPrice = Utils.findRequiredViewAsType(source, R.id.et_fixedPrice, "field 'etFixedPrice'", EditText.class);
        target.etReferPrice = Utils.findRequiredViewAsType(source, R.id.et_referPrice, "field 'etReferPrice'", EditText.class);
        target.switchBid = Utils.findRequiredViewAsType(source, R.id.switch_bid, "field 'switchBid'", Switch.class);
        target.llBidOpen = Utils.findRequiredViewAsType(source, R.id.ll_bid_open, "field 'llBidOpen'", LinearLayout.class);
        target.ivTimeGoIcon = Utils.findRequiredViewAsType(source, R.id.iv_time_go_icon, "field 'ivTimeGoIcon'", ImageView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvTimeOpen = Utils.findRequiredViewAsType(source, R.id.tv_time_open, "field 'tvTimeOpen'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_time, "method 'onViewClicked'");
        viewLlTime = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap cannot open the
        // picker or dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_bid, "method 'onViewClicked'");
        viewRlBid = view;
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
        SaleAdvancedSettingActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etFixedPrice = null;
        target.etReferPrice = null;
        target.switchBid = null;
        target.llBidOpen = null;
        target.ivTimeGoIcon = null;
        target.tvTime = null;
        target.tvTimeOpen = null;

        // Detaching the listeners drops their references to the activity, so the released views
        // cannot call onViewClicked afterwards.
        viewLlTime.setOnClickListener(null);
        viewLlTime = null;
        viewRlBid.setOnClickListener(null);
        viewRlBid = null;
    }
}
