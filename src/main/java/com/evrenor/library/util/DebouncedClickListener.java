/*
 * Turns ordinary clicks into at most one onDebouncedClick call per 1500 ms window. Subclasses
 * override onDebouncedClick, which does nothing by default.
 */
package com.evrenor.library.util;

import android.view.View;

import java.util.Calendar;

/**
 * 防止快速连续点击
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    /**
     * 上次执行的时间
     */
    private long lastClickTime = 0;

    /**
     * 防抖后的点击回调
     *
     * @param view 被点击的控件
     */
    public void onDebouncedClick(View view) {
    }

    /**
     * 重载实现防抖动点击
     *
     * @param v 控件参数
     */
    @Override
    public void onClick(View v) {

        // Clicks at t (passes, since lastClickTime starts at 0), t+1000 (ignored) and t+1600
        // (passes, 1600 > 1500). Ignored clicks do not move the window.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        //在1500毫秒内不响应第二次点击
        if (currentTime - lastClickTime > 1500) {
            lastClickTime = currentTime;
            onDebouncedClick(v);
        }
    }
}
