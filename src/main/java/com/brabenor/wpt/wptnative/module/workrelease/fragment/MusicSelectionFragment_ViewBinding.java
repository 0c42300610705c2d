/*
 * Connects MusicSelectionFragment to its layout: the constructor finds the swipe and list views by
 * id and stores them in the fragment's fields, and unbind sets them back to null.
 */
package com.brabenor.wpt.wptnative.module.workrelease.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabenor.wpt.R;

public class MusicSelectionFragment_ViewBinding implements Unbinder {
    private MusicSelectionFragment target;

    @UiThread
    public MusicSelectionFragment_ViewBinding(MusicSelectionFragment target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing or the view has another type.
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.rvMusic = Utils.findRequiredViewAsType(source, R.id.rv_music, "field 'rvMusic'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MusicSelectionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind hits the already-cleared
        // check.
        this.target = null;

        target.swipeLayout = null;
        target.rvMusic = null;
    }
}
