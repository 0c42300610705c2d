/*
 * ButterKnife view binding for NewAuctionVideoDetailActivity. The constructor looks up the
 * RecyclerView by id and assigns it to mRecyclerView, and unbind clears it.
 */
package com.brabenor.wpt.wptnative.module.mine.newauction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabenor.wpt.R;

public class NewAuctionVideoDetailActivity_ViewBinding implements Unbinder {
  private NewAuctionVideoDetailActivity target;

  @UiThread
  public NewAuctionVideoDetailActivity_ViewBinding(NewAuctionVideoDetailActivity target,
      View source) {
    this.target = target;

    // Throws if rv_new_auciton is missing from the layout or is not a RecyclerView; the quoted
    // field name appears in that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_new_auciton, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAuctionVideoDetailActivity target = this.target;
    // Only the first unbind succeeds, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
