/*
 * Gives every row, the first included, the same left and right inset and a gap above it, and
 * nothing below the last row.
 */
package com.brabenor.wpt.wptnative.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 发布模板列表 (竖直) 的间距: 每行左右缩进 horizontalSpace, 上方留 verticalSpace。
 */
public class TemplateItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    public TemplateItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(horizontalSpace, verticalSpace, horizontalSpace, 0);
    }
}
