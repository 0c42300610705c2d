/*
 * Checks whether notifications are on for this app through NotificationManagerCompat. A null
 * context returns false instead of failing.
 */
package com.brabenor.wpt.wptnative.report;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 系统权限状态检查
 */
public class ActivityGuard {

    /**
     * 应用通知是否已开启
     */
    public static boolean isNoticeEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
