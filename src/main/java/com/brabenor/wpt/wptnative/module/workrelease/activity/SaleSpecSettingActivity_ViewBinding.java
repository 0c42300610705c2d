/*
 * Connects SaleSpecSettingActivity's annotated fields to their views by id and sends ll_category
 * clicks to onViewClicked. unbind reverses this and may run only once per instance.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabenor.wpt.R;

public class SaleSpecSettingActivity_ViewBinding implements Unbinder {
    private SaleSpecSettingActivity target;
    /**
     * Holds the ll_category view so that unbind can remove its click listener.
     */
    private View description;

    @UiThread
    public SaleSpecSettingActivity_ViewBinding(final SaleSpecSettingActivity target, View source) {
        this.target = target;

        // Each required lookup fails with an error naming the quoted field if the id is missing or
        // the view has the wrong type.
        target.tvCategoty = Utils.findRequiredViewAsType(source, R.id.tv_categoty, "field 'tvCategoty'", TextView.class);
        target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
        target.etStock = Utils.findRequiredViewAsType(source, R.id.et_stock, "field 'etStock'", EditText.class);
        target.etProportions = Utils.findRequiredViewAsType(source, R.id.et_proportions, "field 'etProportions'", EditText.class);
        target.switchEnableReturn = Utils.findRequiredViewAsType(source, R.id.switch_enableReturn, "field 'switchEnableReturn'", Switch.class);
        target.switchExpressFee = Utils.findRequiredViewAsType(source, R.id.switch_expressFee, "field 'switchExpressFee'", Switch.class);
        target.llProportions = Utils.findRequiredViewAsType(source, R.id.ll_proportions, "field 'llProportions'", LinearLayout.class);
        target.tvSpaceProportions = Utils.findRequiredViewAsType(source, R.id.tv_space_proportions, "field 'tvSpaceProportions'", TextView.class);
        // This lookup is untyped because the field is declared as a plain View.
        target.viewProportionsSpace = Utils.findRequiredView(source, R.id.view_proportions_space, "field 'viewProportionsSpace'");

        View view = Utils.findRequiredView(source, R.id.ll_category, "method 'onViewClicked'");
        description = view;
        // DebouncingOnClickListener drops clicks that arrive in rapid succession before they reach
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
        SaleSpecSettingActivity target = this.target;
        // Clearing target first makes a second unbind call throw instead of clearing twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCategoty = null;
        target.etPrice = null;
        target.etStock = null;
        target.etProportions = null;
        target.switchEnableReturn = null;
        target.switchExpressFee = null;
        target.llProportions = null;
        target.tvSpaceProportions = null;
        target.viewProportionsSpace = null;

        // Removing the listener stops the view from keeping a reference to the activity after
        // unbinding.
        description.setOnClickListener(null);
        description = null;
    }
}
