/*
 * Grid layout manager whose layout pass catches IndexOutOfBoundsException and only prints it; any
 * other exception still propagates to the caller.
 */
package com.brabenor.wpt.im.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 网格版的 WPTLinearLayoutManager: 布局时数据不一致抛出的 IndexOutOfBoundsException 只打印不崩溃。
 */
public class WPTGridLayoutManager extends GridLayoutManager {

    public WPTGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // The exception ends this layout pass early, and nothing here requests another layout.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
