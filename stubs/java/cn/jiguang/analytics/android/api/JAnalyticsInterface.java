/* Stand-in for the JAnalytics API (cn.jiguang.analytics.android.api, not served): an analytics SDK
 * with no server here; init does nothing. */
package cn.jiguang.analytics.android.api;

import android.content.Context;

public class JAnalyticsInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
