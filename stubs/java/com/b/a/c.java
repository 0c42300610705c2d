/* Stand-in for jaeger StatusBarUtil under its obfuscated name com.b.a.c (not served): a(Activity,int) = setColor,
 * handed on to com.statusbar.util.StatusBarUtil. */
package com.b.a;

import android.app.Activity;

import com.statusbar.util.StatusBarUtil;

public class c {

    public static void a(Activity activity, int color) {
        StatusBarUtil.setColor(activity, color);
    }
}
