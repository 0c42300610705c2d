/*
 * Adds divider space around RecyclerView items and paints it. getItemOffsets gives each item a
 * trailing gap along the list direction. For multi-column grids and staggered grids it also uses
 * spanOf to split the same thickness across the cross axis. onDraw then fills the four bands
 * between each child's bounds and its decorated bounds with the configured paint. Any orientation
 * other than VERTICAL is handled as horizontal.
 */
package com.brabenor.wpt.wptnative.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * RecyclerView 分割线: VERTICAL 时每项下方留出 dividerHeight, HORIZONTAL 时每项右侧留出,
 * 并涂成 dividerColor。网格 / 瀑布流里列与列之间也平分出同样宽的间隔 (占满整行的项除外)。
 * setHasHeader(true) 时第 0 项是列表头, 不留间隔。
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int dividerHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasHeader;

    /**
     * @param orientation   LinearLayoutManager.VERTICAL 或 HORIZONTAL
     * @param dividerHeight 分割线粗细, px
     * @param dividerColor  分割线颜色 (ARGB)
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Starting from zero means a header, or an item that is not in a grid, keeps only the
        // offsets set below.
        outRect.set(0, 0, 0, 0);
        if (hasHeader && parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        // 网格里的列号和列数; 不是网格或占满整行时为 null
        int[] span = spanOf(view, parent.getLayoutManager());
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.bottom = dividerHeight;
            if (span != null) {
                // Example: with 3 columns and 9 px, column 0 gets 0 left and 6 right, column 1
                // gets 3 and 3, column 2 gets 6 and 0. Every column loses 6 px, and each inner gap
                // is 6 + 3 = 9 px.
                outRect.left = span[0] * dividerHeight / span[1];
                outRect.right = dividerHeight - (span[0] + 1) * dividerHeight / span[1];
            }
        } else {
            outRect.right = dividerHeight;
            if (span != null) {
                // The same split applies to top and bottom for horizontal lists, where the spans
                // run along the vertical axis.
                outRect.top = span[0] * dividerHeight / span[1];
                outRect.bottom = dividerHeight - (span[0] + 1) * dividerHeight / span[1];
            }
        }
    }

    private static int[] spanOf(View view, RecyclerView.LayoutManager lm) {
        Object lp = view.getLayoutParams();
        // Both the manager and the item's layout params must match the same grid type; otherwise
        // the item gets only the main-axis gap.
        if (lm instanceof GridLayoutManager && lp instanceof GridLayoutManager.LayoutParams) {
            int count = ((GridLayoutManager) lm).getSpanCount();
            GridLayoutManager.LayoutParams glp = (GridLayoutManager.LayoutParams) lp;
            // A single-column grid, a negative span index or an item spanning the whole row
            // returns null, which leaves only the main-axis gap.
            if (count > 1 && glp.getSpanIndex() >= 0 && glp.getSpanSize() < count) {
                return new int[]{glp.getSpanIndex(), count};
            }
        } else if (lm instanceof StaggeredGridLayoutManager && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            int count = ((StaggeredGridLayoutManager) lm).getSpanCount();
            StaggeredGridLayoutManager.LayoutParams slp = (StaggeredGridLayoutManager.LayoutParams) lp;
            if (count > 1 && slp.getSpanIndex() >= 0 && !slp.isFullSpan()) {
                return new int[]{slp.getSpanIndex(), count};
            }
        }
        return null;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // 把每项四周留出的间隔涂上颜色
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            int dLeft = lm.getDecoratedLeft(child);
            int dTop = lm.getDecoratedTop(child);
            int dRight = lm.getDecoratedRight(child);
            int dBottom = lm.getDecoratedBottom(child);
            // The four rectangles are the top, bottom, left and right bands. An item with no
            // offsets gives empty rectangles, so a header gets no paint.
            c.drawRect(dLeft, dTop, dRight, top, paint);
            c.drawRect(dLeft, bottom, dRight, dBottom, paint);
            c.drawRect(dLeft, top, left, bottom, paint);
            c.drawRect(right, top, dRight, bottom, paint);
        }
    }
}
