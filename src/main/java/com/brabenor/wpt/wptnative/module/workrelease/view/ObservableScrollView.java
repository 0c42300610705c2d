package com.brabenor.wpt.wptnative.module.workrelease.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.brabenor.wpt.wptnative.module.workrelease.callback.ScrollListener;

/**
 * 滚动时把新旧滚动位置告诉 ScrollListener 的 ScrollView。
 */
public class ObservableScrollView extends ScrollView {

    private ScrollListener scrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScroll(this, x, y, oldx, oldy);
        }
    }
}
