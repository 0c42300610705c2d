package com.brabenor.wpt.im.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background IM service: logs in to IM (ImUrls.loginUrl, fills WPTIMInfo), keeps the socket alive
 * with pings and opens IMDialogActivity on errors. Started by BaseIMActivity (on resume,
 * reconnect and login) and IMDialogActivity; stopped on logout, background and back. It does
 * nothing yet.
 */
public class IMService extends Service {

    /**
     * @param channel the IM channel to follow, or null
     * @param relogin true to log in to IM again (after a login or "logged in elsewhere")
     */
    public static void start(Context context, String channel, boolean relogin) {
        Intent intent = new Intent(context, IMService.class);
        intent.putExtra("channel", channel);
        intent.putExtra("relogin", relogin);
        context.startService(intent);
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, IMService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
