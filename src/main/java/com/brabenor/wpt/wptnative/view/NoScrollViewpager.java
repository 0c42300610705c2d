/*
 * A ViewPager whose swiping can be switched off. While the flag is false, both touch hooks return
 * false without calling the pager, so drags are neither intercepted nor handled. While it is true,
 * normal ViewPager behaviour applies.
 */
package com.brabenor.wpt.wptnative.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * setScrollable(false) 后不能用手指左右滑动翻页, 只能由代码 (如标签点击) 切换页面。
 */
public class NoScrollViewpager extends ViewPager {

    private boolean scrollable = true;

    public NoScrollViewpager(Context context) {
        super(context);
    }

    public NoScrollViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
