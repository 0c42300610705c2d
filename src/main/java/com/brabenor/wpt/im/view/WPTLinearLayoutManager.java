/*
 * Linear layout manager with the same guard as WPTGridLayoutManager: only an
 * IndexOutOfBoundsException from onLayoutChildren is caught and printed.
 */
package com.brabenor.wpt.im.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 数据在布局途中被改掉时, RecyclerView 会抛 IndexOutOfBoundsException ("Inconsistency detected");
 * 这里吞掉它只打印, 下一次布局再按新数据排, 不让页面崩溃。
 */
public class WPTLinearLayoutManager extends LinearLayoutManager {

    public WPTLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Nothing here triggers another layout, so recovery waits for the next pass the
            // RecyclerView runs by itself.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
