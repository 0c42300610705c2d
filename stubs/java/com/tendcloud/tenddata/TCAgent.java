/* Stand-in for TalkingData (com.tendcloud.tenddata, not served): an analytics SDK with no server
 * here; nothing is collected or sent. */
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
    public static void init(Context context, String appId, String channelId) {
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
    }
}
