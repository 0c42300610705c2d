/*
 * A SwipeRefreshLayout whose pull-to-refresh check asks a chosen view instead of the default
 * child. canChildScrollUp reports whether that view can still scroll toward its top, and falls
 * back to the base check when no view is set.
 */
package com.brabenor.wpt.wptnative.view.defineview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新布局: 是否还能向上滚动由 setScrollChild 指定的子 View (如 WebView) 决定,
 * 这样内容不是直接子 View 或自己管理滚动时, 只有滚到顶部才会触发下拉刷新。
 */
public class NestedScrollSwipeLayout extends SwipeRefreshLayout {

    private View scrollChild;

    public NestedScrollSwipeLayout(Context context) {
        super(context);
    }

    public NestedScrollSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChild(View scrollChild) {
        this.scrollChild = scrollChild;
    }

    @Override
    public boolean canChildScrollUp() {
        if (scrollChild != null) {
            return scrollChild.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }
}
