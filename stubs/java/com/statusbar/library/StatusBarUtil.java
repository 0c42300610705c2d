/* Stand-in for the status bar helper (com.statusbar.library, not served): hands on to com.statusbar.util.StatusBarUtil. */
package com.statusbar.library;

import android.app.Activity;

public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        com.statusbar.util.StatusBarUtil.setColor(activity, color);
    }
}
