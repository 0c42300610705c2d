/*
 * Counts started activities to tell when the whole app comes to the foreground and when it leaves
 * it, and posts EventBus events at those two transitions. MyApp registers the shared instance as a
 * lifecycle callback, and BaseActivity reads getStartedCount to tell in-app navigation from
 * backgrounding. On the 0→1 transition it expires a day-old HUIDU status, posts event 3 or 4 (by
 * login state) after more than an hour in background, then posts 21/true. On the 1→0 transition it
 * records the stop time and posts 21/false.
 */
package com.brabenor.wpt.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;

import org.greenrobot.eventbus.EventBus;

public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public static AppForegroundTracker instance;

    /**
     * Created on first call and then reused; MyApp registers this same instance, so the count
     * other classes read is the one the callbacks update.
     */
    public static AppForegroundTracker getInstance() {
        if (instance == null) {
            instance = new AppForegroundTracker();
        }
        return instance;
    }

    /**
     * Number of activities between onStart and onStop; 0 means no activity of the app is visible.
     */
    private int startedCount = 0;
    /**
     * Starts at 0, so on the first start the one-hour check (now - 0) is always true and event 3
     * or 4 is posted on a cold start.
     */
    private long lastStopTime;

    public int getStartedCount() {
        return startedCount;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount == 0) {
            int status = SPUtils.getInstance("wpt_file_common").getInt("HUIDU_STATUS", -1);
            long setTime = SPUtils.getInstance("wpt_file_common").getLong("HUIDU_STATUS_SETTIME", 0);
            // 1000*60*60*24 = 86,400,000 ms; a status of 1 set more than a day ago is reset to -1
            // in preferences and in MyApp, and the HTTP headers are cleared.
            if (status == 1 && setTime != 0 && ((System.currentTimeMillis() - setTime) > 1000 * 60 * 60 * 24)) {
                SPUtils.getInstance("wpt_file_common").put("HUIDU_STATUS", -1);
                SPUtils.getInstance("wpt_file_common").put("HUIDU_STATUS_SETTIME", 0L);
                MyApp.getInstance().setHUIDU_STATUS(-1);
                WPTHttpManager.getInstance().clearHeaders();
            }

            // 60*60*1000 = 3,600,000 ms since the app last went fully to background.
            if (System.currentTimeMillis() - lastStopTime > 60 * 60 * 1000) {
                if (WPTUserInfo.getInstance().isLogin()) {
                    EventBus.getDefault().post(new EventBusModel(3, true));
                } else {
                    EventBus.getDefault().post(new EventBusModel(4, true));
                }
            }

            EventBus.getDefault().post(new EventBusModel(21, true));

        }
        // Incremented only after the checks, so the block above runs only on the 0→1 transition.
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decremented before the check, so the background branch runs only when the last started
        // activity stops.
        startedCount--;
        if (startedCount == 0) {
            lastStopTime = System.currentTimeMillis();
            EventBus.getDefault().post(new EventBusModel(21, false));
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
