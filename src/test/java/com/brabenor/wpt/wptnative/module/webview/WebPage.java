/*
 * Shared helper for the webview tests. Building a WebPage opens WebviewActivity with the target
 * url extra and takes the system WebView that the X5 view hands its calls to. It then waits until
 * that url is the last one loaded and only then reads the wxx bridge object. Two static helpers
 * prepare WeChat for the SDK. installWeChat registers a package the SDK accepts as installed.
 * weChatAnswer builds the intent that returns a WeChat response to an entry activity, as
 * WebLoginHelperTest does with WXEntryActivity.
 */
package com.brabenor.wpt.wptnative.module.webview;

import static com.brabenor.wpt.TestHelper.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.brabenor.wpt.base.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * H5 容器, 按 WebNavigator 的方式打开并等页面装上; bridge 是页面里 window.wxx 调到的对象,
 * lastUrl 是网页收到的最后一个地址 (javascript: 回调也在其中).
 */
class WebPage {

    /**
     * Kept so that close() can take the activity through pause, stop and destroy.
     */
    final ActivityController<WebviewActivity> controller;
    final WebviewActivity activity;
    final android.webkit.WebView web;
    /**
     * Read only after the first load, from the interfaces registered on the shadow WebView.
     */
    final WebviewActivity.JsBridge bridge;

    WebPage(final String url) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra(AppConfig.targetUrlKey, url);
        // setup() runs create, start and resume, but the page may be loaded later, hence the wait
        // below.
        controller = Robolectric.buildActivity(WebviewActivity.class, intent).setup();
        activity = controller.get();
        // X5 的替身把调用交给它唯一的子 View, 系统 WebView
        web = (android.webkit.WebView) activity.webView.getChildAt(0);
        // Compares with equals, so the page has to load exactly the url given.
        waitFor(() -> url.equals(lastUrl()));
        bridge = (WebviewActivity.JsBridge) shadowOf(web).getJavascriptInterface("wxx");
    }

    String lastUrl() {
        // This also includes javascript: calls the activity runs through loadUrl, so after a page
        // finishes it may be a script rather than the page address.
        return shadowOf(web).getLastLoadedUrl();
    }

    void close() {
        controller.pause().stop().destroy();
    }

    /** 装上一个微信: 微信 SDK 认它的签名, 支付入口按 SDK 约定写在 meta-data 里 */
    static void installWeChat() throws Exception {
        // Reads the expected signature from the SDK class by reflection, so the installed package
        // carries the signature the SDK recognises.
        java.lang.reflect.Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) signature.get(null))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        // The pay entry class and the SDK version go into the application meta-data, under the
        // keys the SDK reads; the version value is copied exactly as shown.
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        wx.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(wx);
        ComponentName launcher = new ComponentName(wx.packageName, "com.tencent.mm.ui.LauncherUI");
        // Registers a launcher activity with a MAIN/LAUNCHER filter, so intent queries for the
        // package find one.
        pm.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, main);
    }

    /** 把微信的回答按 SDK 的约定交给本应用的回调页 */
    static Intent weChatAnswer(Class<?> entry, com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        Bundle extras = new Bundle();
        // The response writes its own fields into the extras first, and the message fields below
        // are added next to them.
        resp.toBundle(extras);
        // The content, SDK version and package used to build _mmessage_checksum are the same
        // values put in the extras beside it.
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", 0x27000D00);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        extras.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D00, "com.tencent.mm"));
        return new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras);
    }
}
