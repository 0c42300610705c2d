/*
 * A ViewPager that ignores touch: both touch hooks return false, so swipes never move the pager.
 * Only setCurrentItem changes the page, and the smoothScroll field decides whether the change is
 * animated.
 */
package com.brabenor.wpt.wptnative.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止手指左右滑动翻页的 ViewPager, 页面只由代码 (如标签点击) 切换; 页面里的子 View 照常接收触摸。
 * setSmoothScroll(false) 后 setCurrentItem(int) 直接跳页, 不带滑动动画。
 */
public class BanViewPager extends ViewPager {

    private boolean smoothScroll = true;

    public BanViewPager(Context context) {
        super(context);
    }

    public BanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        // Every one-argument call uses the stored flag, which defaults to true, so callers need
        // not pass it.
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
