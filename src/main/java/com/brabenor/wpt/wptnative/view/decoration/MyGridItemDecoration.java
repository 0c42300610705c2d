/*
 * Spaces the items of a GridLayoutManager grid with gaps between columns and between rows. Column
 * and row come from the manager's SpanSizeLookup, so span sizes set there are respected.
 */
package com.brabenor.wpt.wptnative.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距: 列与列之间、行与行之间都隔开 spacing, 最外一圈不留边。
 */
public class MyGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public MyGridItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // This requires a GridLayoutManager; with any other manager the cast fails.
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = manager.getSpanCount();
        int column = manager.getSpanSizeLookup().getSpanIndex(position, spanCount);
        int row = manager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
        // 每列分到的左右间隔之和相同, 各列宽度一致
        outRect.left = column * spacing / spanCount;
        // Example: with 3 columns and spacing 30, column 0 gets 0 left and 20 right, column 1 gets
        // 10 and 10, column 2 gets 20 and 0. Each inner gap is 20 + 10 = 30.
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        outRect.top = row > 0 ? spacing : 0;
    }
}
