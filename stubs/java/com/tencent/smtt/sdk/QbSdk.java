/* Stand-in for the X5 web core (com.tencent.smtt, not served): hands on to android.webkit.
 * There is no X5 core here, so initialisation reports the system core at once. */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** true: X5 内核可用; false: 使用系统内核 */
        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
