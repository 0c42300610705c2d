/*
 * Looks up the activity's six bound views by id and sets each field, failing on a missing id or
 * wrong type. It also wires the back view to onViewClicked through a debouncing listener. unbind
 * nulls those fields and the listener, and may run only once.
 */
package com.brabenor.wpt.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabenor.wpt.R;

public class WPTMsgActivity_ViewBinding implements Unbinder {
  private WPTMsgActivity target;

  private View topBackView;

  @UiThread
  public WPTMsgActivity_ViewBinding(final WPTMsgActivity target, View source) {
    this.target = target;

    View view;
    target.ivTopTitle = Utils.findRequiredViewAsType(source, R.id.iv_top_title, "field 'ivTopTitle'", TextView.class);
    target.rvMsg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rvMsg'", RecyclerView.class);
    target.ivGoBottom = Utils.findRequiredViewAsType(source, R.id.iv_go_bottom, "field 'ivGoBottom'", ImageView.class);
    target.tvNewMsgPoint = Utils.findRequiredViewAsType(source, R.id.tv_new_msg_point, "field 'tvNewMsgPoint'", TextView.class);
    target.ivTopMore = Utils.findRequiredViewAsType(source, R.id.iv_top_more, "field 'ivTopMore'", ImageView.class);
    target.flWptmsg = Utils.findRequiredViewAsType(source, R.id.fl_wptmsg, "field 'flWptmsg'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_top_back, "method 'onViewClicked'");
    topBackView = view;
    // The debouncing listener drops rapid repeat taps, so finish is not requested twice by one
    // quick double tap.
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
    WPTMsgActivity target = this.target;
    // A second unbind throws because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopTitle = null;
    target.rvMsg = null;
    target.ivGoBottom = null;
    target.tvNewMsgPoint = null;
    target.ivTopMore = null;
    target.flWptmsg = null;

    topBackView.setOnClickListener(null);
    topBackView = null;
  }
}
