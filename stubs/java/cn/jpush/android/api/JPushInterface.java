/* Stand-in for JPush 3.x (cn.jpush.android.api, not served): there is no push server here, so no
 * push ever arrives. setAliasAndTags answers its callback on the main thread with
 * ERROR_NO_PUSH_SERVER, a failure code that is neither 0 (set) nor 6002 (timeout, which the app
 * retries every 60 s), so the app logs the failure and stops. */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /** 此处没有推送服务器：设置别名/标签失败 */
    private static final int ERROR_NO_PUSH_SERVER = 6001;

    public static void setDebugMode(boolean debug) {
    }

    public static void setChannel(Context context, String channel) {
    }

    public static void init(Context context) {
    }

    /** 没有推送到达，通知样式不会被用到 */
    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        // A null callback returns at once here; JPush itself still sets the alias and tags.
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(ERROR_NO_PUSH_SERVER, alias, tags);
            }
        });
    }
}
