/* Stand-in for the status bar helper (com.statusbar.util, not served): same work as StatusBarUtil.setColor. */
package com.statusbar.util;

import android.app.Activity;

public class StatusBarColor {

    public static void set(Activity activity, int color) {
        StatusBarUtil.setColor(activity, color);
    }
}
