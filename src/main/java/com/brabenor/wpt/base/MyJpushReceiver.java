/*
 * Handles taps on JPush notifications: it reads the notification's JSON extra, takes its "url",
 * and keeps it only when the host is in the app's domain. If the URL carries an "sdkurl" query
 * parameter, the base64-decoded value replaces it and the host is checked again. An accepted URL
 * opens through JumpRouter when MainActivity is already in the stack; otherwise MainActivity is
 * launched with the URL as an extra. Actions other than a notification being opened are ignored.
 */
package com.brabenor.wpt.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.brabenor.wpt.im.chat.JumpRouter;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class MyJpushReceiver extends BroadcastReceiver {

    /**
     * @param context 获取上下文
     * @param intent  获取intent action
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            //当推送开启后，执行点击事件。
            String content = bundle.getString(JPushInterface.EXTRA_EXTRA);//格式为Json后的数据
            if (ObjectUtils.isNotEmpty(content)) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String pushUrl = CommonUtils.getStringSafe(jsonObject, "url");
                    // A URL outside the app domain is replaced by an empty string, which
                    // handleNotificationUrl then ignores.
                    if (!isAppHostUrl(pushUrl)) {
                        pushUrl = "";
                    }
                    handleNotificationUrl(context, pushUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handleNotificationUrl(Context context, String  url) {

        try {
            // If decoding fails, the exception is caught and the original URL is kept.
            String sdkUrl = CommonUtils.getQueryParam(url, "sdkurl");
            if (ObjectUtils.isNotEmpty(sdkUrl)) {
                // new String(bytes) uses the platform default charset, which is UTF-8 on Android.
                url = new String(EncodeUtils.base64Decode(sdkUrl));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The decoded sdkurl target is checked again, so it must also be in the app domain.
        if (!isAppHostUrl(url)) {
            url = "";
        }

        if (!ObjectUtils.isEmpty(url)) {
            // A running MainActivity handles the URL in place; otherwise the app is started fresh
            // with the URL.
            if (ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
                JumpRouter.openUrlInApp(context, url, true);
            } else {
                openMainWithUrl(context, url);
            }
        }
    }

    private static boolean isAppHostUrl(String url) {
        if (ObjectUtils.isEmpty(url)) {
            return false;
        }
        // Surrounding spaces are trimmed before parsing; a URL without a host, such as a relative
        // path, is rejected.
        String host = Uri.parse(url.trim()).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        // The domain is hostName without the prefix and dot: "w.cangbaoge.example" gives
        // "cangbaoge.example". Any subdomain such as "api.cangbaoge.example" passes, while
        // "xcangbaoge.example" fails because a dot is required before the domain.
        String domain = AppConfig.hostName.substring(AppConfig.hostPrefix.length() + 1).toLowerCase(Locale.ROOT);
        return host.equals(domain) || host.endsWith("." + domain);
    }

    private void openMainWithUrl(Context context, String url) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(AppConfig.targetUrlKey, url);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver context
        // rather than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }
}
