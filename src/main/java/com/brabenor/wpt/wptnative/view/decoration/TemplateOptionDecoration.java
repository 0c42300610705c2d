/*
 * Adds the same space to the right and bottom of every option, so the left and top edges stay
 * flush.
 */
package com.brabenor.wpt.wptnative.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 发布模板选项 (流式排列) 的间距: 每个选项右侧和下方各留 space。
 */
public class TemplateOptionDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public TemplateOptionDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, space, space);
    }
}
