/*
 * Disables a view's clicks for 300 ms after a tap, which swallows rapid repeat taps, and then a
 * shared handler re-enables the view.
 */
package com.brabenor.wpt.wptnative.report;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 防抖动
 */

public class ClickHelper {

    /**
     * Bound to the looper of whichever thread first loads this class, so the re-enable runnable
     * always runs on that thread.
     */
    private static Handler handler = new Handler(Looper.myLooper());

    /**
     * A null view is ignored. Each call schedules its own re-enable, so overlapping taps each post
     * a runnable, and the earliest one restores clickability.
     */
    public static void debounceClick(final View v) {
        if (v != null) {
            v.setClickable(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setClickable(true);
                }
            }, 300);
        }
    }
}
