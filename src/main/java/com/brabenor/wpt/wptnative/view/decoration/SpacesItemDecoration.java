/*
 * Computes per-item gaps in one of two modes, chosen by the layout manager. With a
 * GridLayoutManager, the SpanSizeLookup gives each item's column and the flags are not read. With
 * any other manager, each item that is not skipped gets left, right and bottom space, and only the
 * first content item also gets top space.
 */
package com.brabenor.wpt.wptnative.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表 / 网格间距: 各项之间和最外一圈都隔开 space, 网格里各列宽度一致。
 * 网格里占满整行的项 (列表头、列表尾、加载更多、空布局) 不留间距, 其后的第一行上方留 space。
 * flags 标明列表带不带列表头 (1) / 列表尾 (2): 不是网格时, 第 0 项 / 最后一项据此不留间距。
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private static final int FLAG_HEADER = 1;
    private static final int FLAG_FOOTER = 2;

    private final int space;
    private final int flags;

    public SpacesItemDecoration(int space, int flags) {
        this.space = space;
        this.flags = flags;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
            int spanCount = manager.getSpanCount();
            if (lookup.getSpanSize(position) >= spanCount) {
                return;
            }
            int column = lookup.getSpanIndex(position, spanCount);
            // Example: with 3 columns and space 30, the columns get 30/10, 20/20 and 10/30 left
            // and right. Inner gaps are 10 + 20 = 30, and both outer edges are 30.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            // 本行第一项之前是列表开头或占满整行的项, 则本行是一组格子的第一行
            int rowStart = position - column;
            // rowStart <= 0 covers the first row of the list.
            if (rowStart <= 0 || lookup.getSpanSize(rowStart - 1) >= spanCount) {
                outRect.top = space;
            }
            outRect.bottom = space;
            return;
        }
        boolean hasHeader = (flags & FLAG_HEADER) != 0;
        // && binds tighter than ||, so each flag is tested against its own position. Example: with
        // flags 3 and 10 items, positions 0 and 9 get no space.
        if (hasHeader && position == 0
                || (flags & FLAG_FOOTER) != 0 && position == state.getItemCount() - 1) {
            return;
        }
        int first = hasHeader ? 1 : 0;
        // Vertical gaps come from each item's bottom, so only the first content item needs a top
        // gap to keep it off the edge.
        outRect.set(space, position == first ? space : 0, space, space);
    }
}
