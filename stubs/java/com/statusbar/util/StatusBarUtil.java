/* Stand-in for the status bar helper (com.statusbar.util, not served): tints the window's status bar.
 * com.statusbar.util.StatusBarColor, com.statusbar.library.StatusBarUtil and
 * com.jaeger.library.StatusBarUtil hand on to setColor here. */
package com.statusbar.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * From Lollipop on the window draws the status bar background itself in the given colour.
     * Older systems keep their status bar as it is.
     */
    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        setColor(activity, color);
    }
}
