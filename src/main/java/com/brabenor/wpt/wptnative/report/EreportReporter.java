/*
 * Builds and posts analytics events. reportEvent wraps an event name in a bean, and
 * reportWithCallback fills in request metadata such as device IDs, app and OS versions, session,
 * screen size and an href built from the path, plus the user identifiers. send then serialises the
 * bean with a lazily created Gson and posts it through OkHttpUtils with the shared HTTP headers.
 * Any exception while filling or sending is printed and the event is dropped. For users who are
 * not logged in, a fallback user id is persisted in shared preferences so their events share one
 * id.
 */
package com.brabenor.wpt.wptnative.report;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.util.DeviceInfo;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.helper.WPTScHelper;
import com.brabenor.wpt.wptnative.model.EreportBean;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 埋点 工具
 */

public class EreportReporter {
    /**
     * Assembled once at class load, so later changes to hostPrefix do not affect where events are
     * sent.
     */
    public static final String ereportUrl;
    private static com.google.gson.Gson gson;

    static {
        final StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(AppConfig.hostPrefix.equals("") ? "" : AppConfig.hostPrefix);
        sb.append(".auction.example/ereport");
        ereportUrl = sb.toString();
    }

    /**
     * Gson is created on the first send and then reused. HTML escaping is disabled, so characters
     * such as < and = appear literally in the JSON body.
     */
    private static void send(final EreportBean ereportBean, final StringCallback callback) {
        if (EreportReporter.gson == null) {
            EreportReporter.gson = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
        }
        // The callback may be null when called through report, which passes null.
        OkHttpUtils.postString().url(EreportReporter.ereportUrl).headers(WPTHttpManager.getInstance().getHeaders()).content(EreportReporter.gson.toJson(ereportBean)).mediaType(null).build().execute(callback);
    }

    /**
     * Does nothing for a null bean. Everything runs inside the try, so a null path combined with a
     * non-empty extraA throws at path.contains and the event is silently dropped.
     */
    public static void reportWithCallback(final EreportBean ereportBean, final String path, final StringCallback callback) {
        if (ereportBean != null) {
            try {
                final EreportBean.RequestDataBean requestData = new EreportBean.RequestDataBean();
                requestData.setIp("");
                requestData.setAppId("com.brabenor.wpt");
                requestData.setPlatform("app");
                requestData.setOs("android");
                requestData.setOVersion(DeviceInfo.getSystemVersion());
                requestData.setCVersion(AppUtils.getAppVersionName());
                requestData.setUserAgent(CommonUtils.getUrlEncodedModel());
                requestData.setSessionId(MyApp.getInstance().getSessionId());
                final String imei = DeviceInfo.getDeviceId(MyApp.getInstance().getApplicationContext());
                // Both IDs are lowercased and are set only when non-empty; otherwise those fields
                // stay unset on the request data.
                if (ObjectUtils.isNotEmpty(imei)) {
                    requestData.setDeviceId(imei.toLowerCase());
                }
                final String androidId = DeviceUtils.getAndroidID();
                if (ObjectUtils.isNotEmpty(androidId)) {
                    requestData.setAndroidId(androidId.toLowerCase());
                }
                requestData.setPackageName(WPTScHelper.getInstance().getSc());
                requestData.setMac(DeviceUtils.getMacAddress());
                // The joiner depends on whether the path already has a query. For example, with
                // baseUrl B, path "item?id=1" and extraA "k=v", the href is B + "item?id=1&k=v";
                // with path "item" it is B + "item?k=v".
                if (ObjectUtils.isNotEmpty(UrlConfig.extraA)) {
                    if (path.contains("?")) {
                        requestData.setHref(AppConfig.baseUrl + path + "&" + UrlConfig.extraA);
                    } else {
                        requestData.setHref(AppConfig.baseUrl + path + "?" + UrlConfig.extraA);
                    }
                } else {
                    requestData.setHref(AppConfig.baseUrl + path);
                }
                // Formatted as width_height, for example 1080_1920.
                requestData.setScreen(ScreenUtils.getScreenWidth() + "_" + ScreenUtils.getScreenHeight());
                String login_uri = WPTUserInfo.getInstance().getLogin_uri();
                final String secretUri = SPUtils.getInstance("wpt_file_common").getString("secret_uri");
                // User id precedence: the login uri first, then the saved secret_uri, and
                // otherwise a newly generated timestamp-based name. That name is stored under
                // secret_uri so that later events from the same install reuse it.
                if (!ObjectUtils.isNotEmpty(login_uri)) {
                    if (ObjectUtils.isNotEmpty(secretUri)) {
                        login_uri = secretUri;
                    } else {
                        login_uri = CommonUtils.generateTimestampName();
                        SPUtils.getInstance("wpt_file_common").put("secret_uri", login_uri);
                    }
                }
                // Guards against the generator returning an empty name; in that case Uuri is left
                // unset.
                if (ObjectUtils.isNotEmpty(login_uri)) {
                    ereportBean.setUuri(login_uri);
                }
                final String login_sid = WPTUserInfo.getInstance().getLogin_sid();
                if (ObjectUtils.isNotEmpty(login_sid)) {
                    ereportBean.setUsid(login_sid);
                }
                ereportBean.setTime("timeToBeFilled");
                if (ObjectUtils.isNotEmpty(WPTScHelper.getInstance().getSc())) {
                    ereportBean.setSc(WPTScHelper.getInstance().getSc());
                }
                // Carries only the new-user flag taken from the current user info.
                ereportBean.setUserinfoData(new EreportBean.UserinfoData(WPTUserInfo.getInstance().getIsNewUser()));
                ereportBean.setRequestData(requestData);
                // Runs inside the try, so a failure while building the HTTP request is also
                // caught. The asynchronous outcome is delivered to the callback.
                send(ereportBean, callback);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    public static void report(final EreportBean ereportBean, final String path) {
        reportWithCallback(ereportBean, path, null);
    }
    
    /**
     * The convenience path: the bean holds just the event name, and no callback is attached.
     */
    public static void reportEvent(final String event, final String path) {
        report(new EreportBean(event), path);
    }
}
