/*
 * Decides which channel code the app reports, and keeps it in the "wpt_file_common" preferences
 * with the time it was saved and how long it stays valid. initSc is the entry point. With no saved
 * code it loads a hidden WebView whose page posts the code back through the "wpt" script bridge.
 * With an expired code it asks the server through reqNewSc, and both paths write the same three
 * preference keys and in-memory fields. getSc reads the cached code with fallbacks, and fixedSc
 * pins the current code so later initSc calls leave it alone.
 */
package com.brabenor.wpt.wptnative.helper;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.util.DeviceInfo;
import com.brabenor.wpt.wptnative.model.ScModel;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.JsonUtils;

import java.util.HashMap;

public class WPTScHelper {
    /**
     * Validity window in milliseconds; the server and the page send it in seconds, and it is
     * multiplied by 1000 before being stored.
     */
    private long safeTime;
    /**
     * Millisecond time the code was last saved or refreshed; -1 marks a code pinned by fixedSc.
     */
    private long sc_time;
    /**
     * Cached channel code; it can hold an empty string after a failed server request, which getSc
     * treats as unset.
     */
    private String sc_value;
    private static WPTScHelper instance;
    private final String GET_SC_URL = "http://stats.example/channel";
    private final String statistics_webview_url = "http://stats.example/activation";
    private WebView mWebView;

    /**
     * Creates the shared instance lazily on first call, so every caller shares the cached fields.
     */
    public static WPTScHelper getInstance() {
        if (instance == null) {
            instance = new WPTScHelper();
        }
        return instance;
    }

    /**
     * A zero field means not yet loaded, so the value is read from preferences; if the stored
     * value is also 0, the read repeats on each call.
     */
    private long getSafeTime() {
        if (safeTime == 0) {
            safeTime = SPUtils.getInstance("wpt_file_common").getLong("sc_safeTime", 0);
        }
        return safeTime;
    }

    /**
     * Same lazy load as getSafeTime; the -1 pin marker is non-zero, so once loaded it stays
     * cached.
     */
    private long getSc_time() {
        if (sc_time == 0) {
            sc_time = SPUtils.getInstance("wpt_file_common").getLong("sc_save_time", 0);
        }
        return sc_time;
    }

    /**
     * Sends the current code from getSc to the channel endpoint. On response code 0 it replaces
     * the code, window and save time in memory and in preferences.
     */
    private void reqNewSc() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sc", getSc());
        WPTHttpManager.getInstance().get(GET_SC_URL, hashMap, ScModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse httpResponse) throws Exception {
                if (httpResponse.getCode() == 0) {
                    ScModel scModel = (ScModel) httpResponse.getData();
                    sc_value = scModel.getData().getChannel();
                    safeTime = scModel.getData().getSafeTime() * 1000L;
                    sc_time = System.currentTimeMillis();
                    SPUtils.getInstance("wpt_file_common").put("sc", sc_value);
                    SPUtils.getInstance("wpt_file_common").put("sc_save_time", sc_time);
                    SPUtils.getInstance("wpt_file_common").put("sc_safeTime", safeTime);
                } else {
                    sc_value = "";
                    SPUtils.getInstance("wpt_file_common").put("sc", sc_value);
                }
                LogUtils.eTag("webview", "statisticsWebview sc_value:" + sc_value);
                LogUtils.eTag("webview", "statisticsWebview safeTime:" + safeTime);
            }
        }, false, false);
    }

    /**
     * Expired once more than safeTime ms have passed since the save time. For a save at 1,000,000
     * with a 3,600,000 window, a check at 4,600,001 returns true and one at 4,600,000 returns
     * false. A window of 0 counts any elapsed millisecond as expired.
     */
    private boolean scHasOutTime() {
        boolean out = false;
        if (System.currentTimeMillis() - getSc_time() > getSafeTime()) {
            out = true;
        }
        return out;
    }

    /**
     * Builds the hidden WebView only once per instance; later calls do nothing while mWebView is
     * set. The page receives the channel and device details as query parameters and can answer
     * through wptBackChannel.
     */
    private void statisticsWebview() {
        if (mWebView == null) {
            mWebView = new WebView(MyApp.getInstance().getApplicationContext(), null);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String urlString, Bitmap favicon) {
                    super.onPageStarted(view, urlString, favicon);

                    LogUtils.eTag("webview", "statisticsWebview start");
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    LogUtils.eTag("webview", "statisticsWebview end");
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Cancelling aborts the load on any certificate error, so no channel arrives
                    // through this path in that case.
                    handler.cancel();
                }
            });
            // Settings and the bridge are applied before loadUrl so the page's script can reach
            // "wpt" as soon as it runs.
            makeWebSetting(mWebView.getSettings());
            mWebView.addJavascriptInterface(new WPTJavaScriptInterface(), "wpt");
            String statisticsUrl = statistics_webview_url + "?sc=" + CommonUtils.getChannel() +
                    "&ip=" + NetworkUtils.getIPAddress(true) +
                    "&os=" + "android" +
                    "&cversion=" + AppUtils.getAppVersionName() +
                    "&oversion=" + DeviceInfo.getSystemVersion() +
                    "&androidid=" + DeviceUtils.getAndroidID() +
                    "&deviceid=" + DeviceInfo.getDeviceId(MyApp.getInstance().getApplicationContext()) +
                    "&model=" + DeviceInfo.getDeviceModel() +
                    "&brand=" + DeviceInfo.getDeviceBrand();
            LogUtils.eTag("webview", "statisticsWebview statisticsUrl:" + statisticsUrl);
            mWebView.loadUrl(statisticsUrl);
        }
    }

    /**
     * Applies one fixed set of options to the given settings; it is static and keeps no state.
     */
    public static void makeWebSetting(WebSettings setting) {
        setting.setDefaultTextEncodingName("utf-8");
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setJavaScriptEnabled(true); // js Enabled
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setAllowFileAccess(true);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setAppCacheEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        // Mixed-content mode exists only from API 21, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        setting.setUseWideViewPort(true);//largest screen visible
        setting.setSupportMultipleWindows(true);
        setting.setLoadWithOverviewMode(true);
        setting.setGeolocationEnabled(true);
        setting.setAppCacheMaxSize(Long.MAX_VALUE);
        setting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setting.setMediaPlaybackRequiresUserGesture(false);
    }

    final class WPTJavaScriptInterface {
        @JavascriptInterface
        public void wptBackChannel(String json) {
            try {
                ScModel.DataBean dataBean = JsonUtils.fromJson(json, ScModel.DataBean.class);
                if (dataBean != null) {
                    sc_value = dataBean.getChannel();
                    safeTime = dataBean.getSafeTime() * 1000L;
                    sc_time = System.currentTimeMillis();
                    SPUtils.getInstance("wpt_file_common").put("sc", sc_value);
                    SPUtils.getInstance("wpt_file_common").put("sc_save_time", sc_time);
                    SPUtils.getInstance("wpt_file_common").put("sc_safeTime", safeTime);
                    WPTHttpManager.getInstance().clearHeaders();
                }
                LogUtils.eTag("webview", "statisticsWebview backChannelJson:" + json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fallback order is cached field, saved preference, CommonUtils.getChannel(), then the literal
     * "wpt", so the result is never empty. Whichever value wins is cached, and later calls return
     * it without rereading preferences.
     */
    public String getSc() {
        if (ObjectUtils.isEmpty(sc_value)) {
            sc_value = SPUtils.getInstance("wpt_file_common").getString("sc", "");
        }
        if (ObjectUtils.isEmpty(sc_value)) {
            sc_value = CommonUtils.getChannel();
        }
        if (ObjectUtils.isEmpty(sc_value)) {
            sc_value = "wpt";
        }
        return sc_value;
    }

    /**
     * With no "sc" key, starts the WebView lookup. A pinned code (save time -1) is left as is. A
     * code still within its window has its save time reset to now, so each call restarts the
     * window. An expired code is requested anew from the server.
     */
    public void initSc() {
        if (SPUtils.getInstance("wpt_file_common").contains("sc")) {
            if (getSc_time() != -1) {
                if (!scHasOutTime()) {
                    sc_time = System.currentTimeMillis();
                    SPUtils.getInstance("wpt_file_common").put("sc_save_time", sc_time);
                } else {
                    reqNewSc();
                }
            }
        } else {
            statisticsWebview();
        }
    }

    /**
     * Pins the current code by storing -1 as the save time, so initSc neither refreshes nor
     * replaces it; the marker persists across restarts.
     */
    public void fixedSc() {
        sc_time = -1;
        SPUtils.getInstance("wpt_file_common").put("sc_save_time", sc_time);
    }
}
