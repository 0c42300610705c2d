package com.brabenor.wpt.im.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.blankj.utilcode.util.ObjectUtils;
import com.brabenor.wpt.im.activity.IMDialogActivity;
import com.brabenor.wpt.im.base.ImUrls;
import com.brabenor.wpt.im.request.ImRequests;
import com.brabenor.wpt.im.socket.ImConnectionManager;
import com.brabenor.wpt.im.socket.ImMessageListener;
import com.brabenor.wpt.wptnative.base.WPTIMInfo;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * Background IM service: logs in to IM (ImUrls.loginUrl, fills WPTIMInfo), opens the socket with
 * the IM cookie, keeps it alive with pings and opens IMDialogActivity on errors (20002 logged in
 * elsewhere, 20003 login failed, 20004 connection lost, or the code the login answered). Started
 * by ChatActivity and IMActivity (on create), BaseIMActivity (on resume, reconnect and login) and
 * IMDialogActivity; stopped on logout, background and back, which closes the socket.
 */
public class IMService extends Service {

    /**
     * 心跳间隔
     */
    private static final long PING_INTERVAL = 30 * 1000L;

    /**
     * Pings and error dialogs run on the main thread, while socket events arrive on okhttp's
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set in onDestroy. The login callback checks it, so a reply that arrives after the service
     * stopped does not reopen the socket.
     */
    private volatile boolean destroyed;

    /**
     * @param channel the IM channel of the screen (the screen follows it itself, through
     *                BaseIMActivity.connectChannel), or null
     * @param relogin true to log in to IM again (after a login or "logged in elsewhere")
     */
    public static void start(Context context, String channel, boolean relogin) {
        // channel is not put into the intent; only relogin reaches onStartCommand.
        Intent intent = new Intent(context, IMService.class);
        intent.putExtra("relogin", relogin);
        context.startService(intent);
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, IMService.class));
    }

    private final Runnable pingTask = new Runnable() {
        @Override
        public void run() {
            // The ping is only rescheduled when it was sent. Once the socket drops, the chain
            // stops until the next onOpen starts it again.
            if (ImRequests.ping()) {
                handler.postDelayed(this, PING_INTERVAL);
            }
        }
    };

    private final ImMessageListener socketListener = new ImMessageListener() {
        @Override
        public void onOpen(Response response) {
            // Remove any pending ping first, so a reopened socket keeps a single chain. The first
            // ping goes out 30 s after the open.
            handler.removeCallbacks(pingTask);
            handler.postDelayed(pingTask, PING_INTERVAL);
        }

        @Override
        public void onMessage(String text) {
            // 账号在别处登录: 断开, 让用户选择重新登录
            if (com.brabenor.wpt.im.socket.ImRequests.getMessageType(text) == 20002) {
                // Closing first marks the socket stale, so later frames from it are dropped before
                // the dialog shows.
                ImConnectionManager.getInstance().close();
                showError(20002);
            }
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            showError(20004);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent counts as no relogin.
        boolean relogin = intent != null && intent.getBooleanExtra("relogin", false);
        if (relogin) {
            // Close first so the state drops to -1 and the check below starts over.
            ImConnectionManager.getInstance().close();
        }
        // While the socket is connecting or connected, a start does nothing.
        if (ImConnectionManager.getInstance().getConnectState() == -1) {
            // Without an IM cookie the socket cannot authenticate, so log in first.
            if (relogin || ObjectUtils.isEmpty(WPTIMInfo.getInstance().getIm_cookie())) {
                login();
            } else {
                openSocket();
            }
        }
        // The system does not restart the service after killing it; the screens start it again.
        return START_NOT_STICKY;
    }

    /**
     * IM 登录: 凭 App 的登录 cookie 换取 IM 的 cookie、身份 (im_login_type)、ws 和标题
     */
    private void login() {
        WPTHttpManager.getInstance().post(ImUrls.loginUrl, null, null, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                if (response.getCode() != 0) {
                    // Positive server codes are shown as they are. Zero or negative codes other
                    // than 0 fall back to 20003.
                    showError(response.getCode() > 0 ? response.getCode() : 20003);
                    return;
                }
                // A reply without a data object throws JSONException out of this callback, and no
                // socket is opened.
                JSONObject data = new JSONObject(response.getRawBody()).getJSONObject("data");
                WPTIMInfo info = WPTIMInfo.getInstance();
                // optString yields "" for missing keys, so the fields are never null.
                info.setIm_cookie(data.optString("im_cookie"));
                info.setIm_login_type(data.optString("im_login_type"));
                info.setIm_ws(data.optString("im_ws"));
                info.setIm_title(data.optString("im_title"));
                // 缓存的 header 里还是旧的 im cookie
                WPTHttpManager.getInstance().clearHeaders();
                if (destroyed) {
                    return;
                }
                openSocket();
            }
        }, false, false);
    }

    private void openSocket() {
        ImConnectionManager.getInstance().open(ImUrls.websocketUrl, WPTHttpManager.getInstance().getHeaders(), socketListener);
    }

    private void showError(final int code) {
        // Posted to the main thread, because callers run on the socket thread or in the HTTP
        // callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(IMService.this, IMDialogActivity.class);
                intent.putExtra("im_code", code);
                // Starting an activity from a Service context requires NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Drops pending pings and error dialogs that have not been shown yet.
        handler.removeCallbacksAndMessages(null);
        ImConnectionManager.getInstance().close();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }
}
