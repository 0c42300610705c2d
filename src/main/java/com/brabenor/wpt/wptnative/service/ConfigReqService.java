/*
 * Keeps app configuration and home-screen reminders up to date from two server endpoints. A static
 * main-looper Handler drives a task that reposts itself. onStartCommand clears any pending run and
 * posts the task at once, each run fetches reminders and schedules the next run 60 seconds later,
 * and stop or onDestroy removes it. Config responses are saved field by field into shared
 * preferences. Reminder responses update HomeActHelper and AppGateHelper and are then posted on
 * EventBus. requestConfig and startRequest fetch without touching the timer.
 */
package com.brabenor.wpt.wptnative.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.helper.AppGateHelper;
import com.brabenor.wpt.wptnative.helper.HomeActHelper;
import com.brabenor.wpt.wptnative.model.ConfigModel;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.MainRemindModel;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 配置和提醒服务.
 * 配置 (版本更新, H5 桥接 js, 免登录页, 默认页面, 分享下载链接, 路由表) 存进 SP "wpt_file_common",
 * 由 UpdateChecker / WebviewActivity / ShareHelper / WPTHrefBean 等读取;
 * 提醒 (小红点, 是否卖家, 新人, 发现图标, 首页活动, 功能开关) 以 EventBusModel(2, MainRemindModel) 发出.
 * MainActivity 每次 onResume 启动服务, 服务运行期间每 60 秒拉一次提醒, onDestroy 时停止.
 */
public class ConfigReqService extends Service {

    private static final String CONFIG_URL = "/app/v1.0/config/app-config";
    private static final String REMIND_URL = "/app/v1.0/remind/main-remind";
    private static final long REMIND_INTERVAL = 60 * 1000L;

    /**
     * The field is static so the timer outlives a single service instance and the static stop can
     * reach it; because it is bound to the main looper, remindTask runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static final Runnable remindTask = new Runnable() {
        @Override
        public void run() {
            requestRemind();
            // Reposting turns one post into a loop with a 60 000 ms period. The next fetch is
            // scheduled whether or not this one succeeds.
            handler.postDelayed(this, REMIND_INTERVAL);
        }
    };

    /**
     * 拉一次配置, 同时刷新一次提醒 (登录状态变化后和店铺页底栏都靠它更新小红点)
     */
    public static void requestConfig() {
        WPTHttpManager.getInstance().get(CONFIG_URL, null, ConfigModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) {
                // A non-zero code or missing data leaves the stored config as it was.
                if (response.getCode() == 0 && response.getData() != null) {
                    saveConfig(((ConfigModel) response.getData()).getData());
                }
            }
        }, false);
        // The reminder fetch goes out right after the config request, without waiting for its
        // answer.
        requestRemind();
    }

    /**
     * 马上拉一次提醒
     */
    public static void startRequest() {
        requestRemind();
    }

    /**
     * 停止轮询提醒, 下次启动服务时再开始
     */
    public static void stop() {
        handler.removeCallbacks(remindTask);
    }

    private static void requestRemind() {
        WPTHttpManager.getInstance().get(REMIND_URL, null, MainRemindModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) {
                MainRemindModel remindModel = (MainRemindModel) response.getData();
                // A failed or empty response is dropped, so the helpers and EventBus only receive
                // a model that has data.
                if (response.getCode() != 0 || remindModel == null || remindModel.getData() == null) {
                    return;
                }
                HomeActHelper.getInstance().writeRouteBean(remindModel.getData().getAct());
                AppGateHelper.getInstance().setGateBean(remindModel.getData().getGate());
                EventBus.getDefault().post(new EventBusModel(2, remindModel));
            }
        }, false);
    }

    /**
     * 只写服务端给了的值, 没给的保留上次的
     */
    private static void saveConfig(ConfigModel.DataBean data) {
        if (data == null) {
            return;
        }
        // Only null is skipped, so an empty string from the server still overwrites the stored
        // value.
        SPUtils sp = SPUtils.getInstance("wpt_file_common");
        putIfPresent(sp, "inner_version", data.getInnerVersion());
        putIfPresent(sp, "inner_version_least", data.getAndroidVersionLeast());
        putIfPresent(sp, "apk_url", data.getDownUrl());
        putIfPresent(sp, "info", data.getInfo());
        putIfPresent(sp, "android_js_path", data.getAndroidJsPath());
        putIfPresent(sp, "no_login_url", data.getNoLoginUrl());
        putIfPresent(sp, "h5_request_url", data.getRequestUrl());
        putIfPresent(sp, "config_guest_url", data.getGuestUrl());
        putIfPresent(sp, "cdn_url", data.getCdnUrl());
        putIfPresent(sp, "download_app_link", data.getWeiboSharelink());
        if (data.getRoute() != null) {
            WPTHrefBean.getInstance().writeRouteBean(data.getRoute());
        }
    }

    private static void putIfPresent(SPUtils sp, String key, String value) {
        if (value != null) {
            sp.put(key, value);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 每次启动都马上拉一次, 然后重新计时
        handler.removeCallbacks(remindTask);
        handler.post(remindTask);
        // With START_NOT_STICKY the system does not restart the service after the process is
        // killed, so polling resumes only when the service is started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
