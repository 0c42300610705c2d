/*
 * Sends GET and POST requests through OkHttpUtils with shared headers and turns each string reply
 * into an HttpResponse for the caller's callback. The public get/post overloads only fix the
 * method, the optional params, a target class, the toast flag and whether AppConfig.apiUrl is
 * prefixed. All of them end in the seven-argument doRequest. The reply is parsed into the
 * requested class, with code and msg read from it by reflection, or else into CommonModel. Code
 * 900 runs onSessionExpired, which clears the stored login, drops the cached headers and opens a
 * login dialog before the callback runs.
 */
package com.brabenor.wpt.wptnative.network;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonSyntaxException;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.util.DeviceInfo;
import com.brabenor.wpt.wptnative.base.WPTIMInfo;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.helper.WPTScHelper;
import com.brabenor.wpt.wptnative.model.CommonModel;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.module.webview.WebLoginHelper;
import com.brabenor.wpt.wptnative.report.JsonUtils;
import com.brabenor.wpt.wptnative.report.PushAliasManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class WPTHttpManager {

    /**
     * Set by each public entry point just before it passes the value on to doRequest as an
     * argument.
     */
    private boolean isPost = false;
    private HttpResponse response = new HttpResponse();
    /**
     * Cached result of buildCommonHeaders; null means the next getHeaders call rebuilds it from
     * the current login and device state.
     */
    private HashMap<String, String> headers;

    /**
     * Holder idiom: INSTANCE is created only when getInstance first touches this nested class.
     */
    private static class SingletonHolder {
        private static final WPTHttpManager INSTANCE = new WPTHttpManager();
    }

    public static WPTHttpManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * An exception thrown here is caught by the manager; on the success path that catch also shows
     * the handle_failed toast when toasts are on, and it may call again with code -2 if no data
     * had been parsed.
     */
    public interface HttpCallback {
        void onHttpResponse(HttpResponse response) throws Exception;
    }

    public <T> void getWithType(int type, String url, Map<String, String> params, Class<T> dataTypes, HttpCallback callback) {
        response.setType(type);
        isPost = false;
        doRequest(isPost, url, params, dataTypes, callback, true);
    }

    public void get(String url, HttpCallback callback) {
        // With no target class the reply is parsed as CommonModel, the path is appended to
        // AppConfig.apiUrl, and error toasts are on.
        isPost = false;
        doRequest(isPost, url, null, null, callback, true);
    }

    public <T> void get(String url, Class<T> dataTypes, HttpCallback callback) {
        isPost = false;
        doRequest(isPost, url, null, dataTypes, callback, true);
    }

    public <T> void get(String url, Map<String, String> params, Class<T> dataTypes, HttpCallback callback) {
        isPost = false;
        doRequest(isPost, url, params, dataTypes, callback, true);
    }

    public <T> void get(String url, Map<String, String> params, Class<T> dataTypes, HttpCallback callback, boolean showErrorToast) {
        isPost = false;
        doRequest(isPost, url, params, dataTypes, callback, showErrorToast);
    }

    public <T> void get(String url, Map<String, String> params, Class<T> dataTypes, HttpCallback callback, boolean showErrorToast, boolean hasApi) {
        // With hasApi false the url is sent exactly as given instead of being appended to
        // AppConfig.apiUrl.
        isPost = false;
        doRequest(isPost, url, params, dataTypes, callback, showErrorToast, hasApi);
    }

    public <T> void postWithType(int type, String url, Map<String, String> params, Class<T> dataTypes, HttpCallback callback) {
        response.setType(type);
        isPost = true;
        doRequest(isPost, url, params, dataTypes, callback, true);
    }

    public void post(String url, HttpCallback callback) {
        isPost = true;
        doRequest(isPost, url, null, null, callback, true);
    }

    public <T> void post(String url, Map<String, String> params, Class<T> dataTypes, HttpCallback callback) {
        isPost = true;
        doRequest(isPost, url, params, dataTypes, callback, true);
    }

    public <T> void post(String url, Map<String, String> params, Class<T> dataTypes, HttpCallback callback, boolean showErrorToast) {
        isPost = true;
        doRequest(isPost, url, params, dataTypes, callback, showErrorToast);
    }

    public <T> void post(String url, Map<String, String> params, Class<T> dataTypes, HttpCallback callback, boolean showErrorToast, boolean hasApi) {
        isPost = true;
        doRequest(isPost, url, params, dataTypes, callback, showErrorToast, hasApi);
    }

    private <T> void doRequest(boolean isPost, final String url, Map<String, String> params, final Class<T> dataTypes, final HttpCallback callback, final boolean showErrorToast) {
        // hasApi defaults to true, so url is treated as a path under AppConfig.apiUrl.
        doRequest(isPost, url, params, dataTypes, callback, showErrorToast, true);
    }

    private <T> void doRequest(boolean isPost, final String url, Map<String, String> params, final Class<T> dataTypes, final HttpCallback callback, final boolean showErrorToast, final boolean hasApi) {

        // A null map becomes an empty one so params() always gets a map; empty maps are not
        // logged.
        if (params == null) {
            params = new HashMap<>();
        }
        if (ObjectUtils.isNotEmpty(params)) {
            LogUtils.json("HTTP-API-params:" + url, JsonUtils.toJson(params) + "");
        }
        // A new object for each request, captured by the callback below, so each request's
        // callback fills its own result.
        final HttpResponse response = new HttpResponse();
        final OkHttpRequestBuilder requestBuilder;
        if (isPost) {
            requestBuilder = OkHttpUtils
                    .post();
        } else {
            requestBuilder = OkHttpUtils
                    .get();
        }
        // Headers come from the cached map, so a login change shows up only after clearHeaders;
        // the connect timeout is 10000 ms.
        requestBuilder
                .params(params)
                .headers(getHeaders())
                .url(hasApi ? AppConfig.apiUrl + url : url)
                .build()
                .connTimeOut(10000L)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network or HTTP failure becomes code -1 with the net_failed string as
                        // msg; with no callback it is only logged.
                        LogUtils.eTag("WPTHttpManager", hasApi ? AppConfig.apiUrl + url : url, e);
                        if (callback != null) {
                            if (showErrorToast) {
                                ToastUtils.showShort(R.string.net_failed);
                            }
                            try {
                                response.setCode(-1);
                                response.setMsg(MyApp.getInstance().getString(R.string.net_failed));
                                callback.onHttpResponse(response);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response, id);
                    }

                    // Fills the response, then shows a toast, checks for code 900 and calls back,
                    // in that order, so for 900 the callback runs after the login state has been
                    // cleared.
                    public void handleResponse(String responseString, int id) {
                        LogUtils.json("HTTP-API-response:" + url, responseString + "");
                        if (callback != null) {
                            try {
                                response.setRawBody(responseString);
                                // With a target class the parse is strict and code and msg come
                                // from that class's own fields; otherwise CommonModel supplies
                                // them directly.
                                if (dataTypes != null) {
                                    Object data = JsonUtils.fromJsonStrict(responseString, dataTypes);
                                    response.setData(data);
                                    populateResponse(response);
                                } else {
                                    CommonModel commonModel = JsonUtils.fromJson(responseString, CommonModel.class);
                                    response.setData(commonModel);
                                    response.setCode(commonModel.getCode());
                                    response.setMsg(commonModel.getMsg());
                                }
                                // Any non-zero code with a message is shown as a toast when toasts
                                // are on, e.g. a 900 reply's message appears before
                                // onSessionExpired opens the login dialog.
                                if (showErrorToast && response.getCode() != 0 && ObjectUtils.isNotEmpty(response.getMsg())) {
                                    ToastUtils.showShort(response.getMsg());
                                }
                                if (response.getCode() == 900) {
                                    LogUtils.eTag("WPTHttpManager", "900url:" + url);
                                    onSessionExpired();
                                }
                                callback.onHttpResponse(response);
                            } catch (Exception e) {
                                // Parse failures and callback exceptions both arrive here; the
                                // toast tells JSON syntax errors apart from others, and msg is set
                                // only when toasts are on.
                                try {
                                    LogUtils.eTag("WPTHttpManager", url , responseString , e);
                                    if (showErrorToast) {
                                        if (e instanceof JsonSyntaxException) {
                                            ToastUtils.showShort(R.string.json_failed);
                                            response.setMsg(MyApp.getInstance().getString(R.string.json_failed));
                                        } else {
                                            ToastUtils.showShort(R.string.handle_failed);
                                            response.setMsg(MyApp.getInstance().getString(R.string.handle_failed));
                                        }
                                    }
                                    // The callback is called here only if nothing was parsed; if
                                    // data had been set, the request ends with no further
                                    // callback.
                                    if (response.getData() == null) { // 没有解析出data时，用rawBody返回原始内容
                                        response.setCode(-2); // -2我们自定义
                                        response.setRawBody(responseString);
                                        callback.onHttpResponse(response);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 用反射从data对象中读取code、msg字段
     */
    private void populateResponse(final HttpResponse response) throws Exception {
        // Only fields declared directly on the data's class are scanned, not inherited ones. If
        // neither field exists, code stays 0 and msg null, so the reply counts as success with no
        // toast. A "code" field must widen to int or getInt throws, and msg is stringified, so a
        // null value becomes "null".
        Class clz = response.getData().getClass();
        if (clz != null) {
            Field[] declaredFields = clz.getDeclaredFields();
            if (declaredFields != null) {
                for (Field field : declaredFields) {
                    // Needed because the model's fields may be private.
                    field.setAccessible(true);
                    if ("code".equals(field.getName())) {
                        response.setCode(field.getInt(response.getData()));
                    } else if ("msg".equals(field.getName())) {
                        response.setMsg(field.get(response.getData()) + "");
                    }
                }
            }
        }
    }

    private void onSessionExpired() {
        // The login data, the cached headers and the sticky EventBusModel(5) are handled only when
        // a cookie is present, so a later 900 reply after logout skips that part. The push alias
        // is cleared and a login dialog on the top activity is shown on every call.
        if (ObjectUtils.isNotEmpty(WPTUserInfo.getInstance().getLogin_cookie())) { // 如果有cookie
            WPTIMInfo.getInstance().clearInfo();
            WPTUserInfo.getInstance().clearInfo();
            clearHeaders(); // 清除缓存的header
            EventBus.getDefault().postSticky(new EventBusModel(5));
        }
        PushAliasManager.getInstance().clearAlias();
        Activity activity = ActivityUtils.getTopActivity();
        WebLoginHelper webLoginHelper = new WebLoginHelper(activity, null);
        webLoginHelper.showLoginDialog();
    }

    /**
     * Besides returning the map, it writes each User-Agent token into AppConfig's static ua
     * fields, so those fields always hold the latest build; uaLanguage is read here but never set.
     */
    public static HashMap<String, String> buildCommonHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        String netType = NetworkUtils.getNetworkType().name();
        //渠道号
        String channelid = WPTScHelper.getInstance().getSc();
        //App版本号
        String mClientVersion = AppUtils.getAppVersionName();
        //设备ID
        String deviceId = DeviceInfo.getDeviceId(MyApp.getInstance().getApplicationContext());
        //手机系统版本
        String sVersion = DeviceInfo.getSystemVersion();
        //App当前展示版本名称
        String versionName = AppUtils.getAppVersionName();
        String model = CommonUtils.getUrlEncodedModel();

        AppConfig.uaNetType = " NetType/" + netType;
        AppConfig.uaChannel = " Channel/" + channelid;
        AppConfig.uaMessenger = " WptMessenger/" + mClientVersion;
        AppConfig.uaDeviceIdPrefix = " DeviceId/" + deviceId;
        AppConfig.uaOsPrefix = " os/" + "android";
        AppConfig.uaOsVersionPrefix = " oVersion/" + sVersion;
        AppConfig.uaClientVersionPrefix = " cVersion/" + versionName;
        AppConfig.uaTagPrefix = " ua/" + model;

        // Each token starts with a space, so the value begins with one, e.g. " NetType/<type> ...
        // os/android ...".
        headers.put("User-Agent", AppConfig.uaNetType +
                AppConfig.uaLanguage + AppConfig.uaMessenger + AppConfig.uaChannel +
                AppConfig.uaDeviceIdPrefix + AppConfig.uaOsPrefix +
                AppConfig.uaOsVersionPrefix + AppConfig.uaClientVersionPrefix +
                AppConfig.uaTagPrefix);
        // The wptTouristUri value is made once and saved in "wpt_file_common", which clearInfo
        // does not touch, so it stays the same across logouts and launches.
        String sc = SPUtils.getInstance("wpt_file_common").getString("secret_uri", "");
        if (ObjectUtils.isEmpty(sc)) {
            sc = CommonUtils.generateTimestampName();
            SPUtils.getInstance("wpt_file_common").put("secret_uri", sc);
        }
        String im_cookie = WPTIMInfo.getInstance().getIm_cookie();
        String im_login_type = WPTIMInfo.getInstance().getIm_login_type();
        String login_cookie = WPTUserInfo.getInstance().getLogin_cookie();
        if (MyApp.getInstance().getHUIDU_STATUS() == 1) { // 如果是灰度用户
            // The two Cookie values differ only by the extra wpt_debug entry when HUIDU_STATUS is
            // 1; a logged-out user sends an empty userinfo_cookie.
            headers.put("Cookie", "userinfo_cookie=" + login_cookie + ";" + "im_staff_cookie=" + im_cookie + ";" +
                    "im_login_type=" + im_login_type + ";" + "wpt_debug=WPT_DEBUG_TOKEN_PLACEHOLDER;sessionId=" + MyApp.getInstance().getSessionId() + ";wptSceneChannel=" + WPTScHelper.getInstance().getSc() + ";wptTouristUri=" + sc);
        } else {
            headers.put("Cookie", "userinfo_cookie=" + login_cookie + ";" + "im_staff_cookie=" + im_cookie + ";" +
                    "im_login_type=" + im_login_type + ";" + "sessionId=" + MyApp.getInstance().getSessionId() + ";wptSceneChannel=" + WPTScHelper.getInstance().getSc() + ";wptTouristUri=" + sc);
        }
        headers.put("REFERER", "app.auction-shop.example");
        headers.put("Origin", "app.auction-shop.example");
        return headers;
    }

    /**
     * Returns the same map object until clearHeaders, so changes a caller makes to it apply to
     * every later request.
     */
    public HashMap<String, String> getHeaders() {
        if (headers == null) {
            headers = buildCommonHeaders();
        }
        return headers;
    }

    /**
     * Makes the next request rebuild its headers, which picks up the current login and IM cookies.
     */
    public void clearHeaders() {
        headers = null;
    }

}
