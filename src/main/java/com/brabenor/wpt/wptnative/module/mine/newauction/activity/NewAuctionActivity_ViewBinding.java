/*
 * ButterKnife view binding for NewAuctionActivity. The constructor looks up the tab layout and
 * view pager by id and assigns them to the activity's fields, and unbind clears those fields
 * again.
 */
package com.brabenor.wpt.wptnative.module.mine.newauction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.view.BanViewPager;

public class NewAuctionActivity_ViewBinding implements Unbinder {
  private NewAuctionActivity target;

  @UiThread
  public NewAuctionActivity_ViewBinding(NewAuctionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // requested type; the quoted string names the field in that error message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.vpGoods = Utils.findRequiredViewAsType(source, R.id.vp_goods, "field 'vpGoods'", BanViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAuctionActivity target = this.target;
    // unbind works only once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.vpGoods = null;
  }
}
