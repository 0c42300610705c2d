/*
 * Gives every label the same right and bottom gap, so labels are spaced apart while the left and
 * top edges stay flush.
 */
package com.brabenor.wpt.wptnative.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 店铺标签 (流式排列) 的间距: 每个标签右侧留 horizontalSpace, 下方留 verticalSpace。
 */
public class ShopLabelDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    public ShopLabelDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, horizontalSpace, verticalSpace);
    }
}
