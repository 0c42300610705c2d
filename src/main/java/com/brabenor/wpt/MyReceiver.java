/*
 * Handles push broadcasts: when a notification is opened, it reads the url field from the JSON
 * extras and always opens WebviewActivity. The URL is passed on only if isAppUrl accepts it, and
 * an empty string is passed otherwise.
 */
package com.brabenor.wpt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.brabenor.wpt.utils.ValidationUtils;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * Accepts only http or https URLs, in any letter case, whose host is the app's domain or one
     * of its subdomains; a null URL, scheme or host is rejected.
     */
    private static boolean isAppUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        // The leading dot in the suffix check means a host that only ends in the same letters,
        // with no dot boundary, does not match.
        return host.equals("shopapp.example") || host.endsWith(".shopapp.example");
    }

    private void openUrl(Context context, String url) {
        Intent secondIntent = new Intent(context, WebviewActivity.class);
        secondIntent.putExtra("jpush_url", url);
        // NEW_TASK is needed because a receiver's context is not an activity, and CLEAR_TOP reuses
        // an existing WebviewActivity on the stack.
        secondIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(secondIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Other broadcast actions, and openings without extras, are ignored.
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (!ValidationUtils.isEmpty(extras)) {
                try {
                    JSONObject json = new JSONObject(extras);
                    String url = ValidationUtils.getString(json, "url");
                    // only the app's own pages are opened
                    boolean currUrl = isAppUrl(url);
                    url = !currUrl ? "" : url;
                    openUrl(context, url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
