/*
 * Lays out RecyclerView items in wrapped rows. onLayoutChildren scraps the current views, then
 * walks the adapter positions in order. It measures each item with its margins and places it after
 * the previous item, starting a new row when the item would pass the right padding edge. Each row
 * is as tall as its tallest item, and items in a row share the same top. When maxLines is
 * positive, the walk stops at the first item that would open a row beyond it.
 */
package com.brabenor.wpt.wptnative.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局: 子项从左到右排列, 一行放不下时换到下一行。setMaxLines 限制最多显示的行数,
 * 超出的项不显示。高度为 wrap_content 时随内容撑开。
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    // 0 表示不限行数
    private int maxLines;

    public FlowLayoutManager() {
        // wrap_content 时由 RecyclerView 按摆好的子项算出高度
        setAutoMeasureEnabled(true);
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        // 测量阶段宽度可能未知 (0), 此时不换行
        int right = getWidth() > 0 ? getWidth() - getPaddingRight() : Integer.MAX_VALUE;
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        int line = 1;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            if (x > left && x + w > right) {
                line++;
                if (maxLines > 0 && line > maxLines) {
                    removeAndRecycleView(view, recycler);
                    break;
                }
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(view, x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
