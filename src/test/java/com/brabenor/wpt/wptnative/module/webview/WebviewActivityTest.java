/*
 * Covers WebviewActivity from the outside: opening through WebNavigator, what the WebView loads
 * and runs as pages finish, and how links, back navigation and the file chooser are handled. A
 * further test opens a page without the phone-state permission. Each test starts a StubServer on
 * the webview data set and clears the wpt_file_common preferences and the user info. Settings such
 * as the bridge script path or the no-login pattern are therefore set only by the test that needs
 * them. The activity is kept in controller so that tearDown can destroy it after dismissing any
 * LayoutDialog.
 */
package com.brabenor.wpt.wptnative.module.webview;

import static com.brabenor.wpt.TestHelper.logIn;
import static com.brabenor.wpt.TestHelper.refresh;
import static com.brabenor.wpt.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.view.dialog.LayoutDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    private StubServer server;
    private ActivityController<WebviewActivity> controller;

    @Before
    public void setUp() {
        server = StubServer.start(new File("src/test/resources/webview"));
        // Removes every preference in the common file, including android_js_path and no_login_url,
        // before each test.
        SPUtils.getInstance("wpt_file_common").clear();
        WPTUserInfo.getInstance().clearInfo();
    }

    @After
    public void tearDown() {
        LayoutDialog.dismiss();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aPageOpenedThroughWebNavigatorIsLoadedThenGetsTheBridgeScriptAndRefreshes() throws Exception {
        // Serves only as the context WebNavigator starts from; the started intent is read from its
        // shadow.
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        String page = server.url() + "/uri/sale1";
        // Points the bridge script at the server, so the injected script can be checked against
        // server.url().
        SPUtils.getInstance("wpt_file_common").put("android_js_path", server.url() + "/js/bridge.js");
        // Robolectric records the start instead of launching anything, so the activity is built by
        // hand from the recorded intent.
        WebNavigator.getInstance().open(caller, page, "/index");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());

        controller = Robolectric.buildActivity(WebviewActivity.class, intent).setup();
        // the X5 stand-in hands on to a system WebView, its only child
        android.webkit.WebView web = (android.webkit.WebView) controller.get().webView.getChildAt(0);
        // the cookies are written by a background task first, then the page is loaded
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // the page, with the sc query WebNavigator appends
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The loaded url equals the target extra WebNavigator wrote, which is the page plus its
        // added query, not the bare page.
        assertEquals(intent.getStringExtra(AppConfig.targetUrlKey), loaded);
        assertTrue(loaded, loaded.startsWith(page + "?"));

        // 页面装完: 先给 WPT 来源 (只一次), 之后每次装完都插入桥接脚本; 标题没有时用默认的
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // The shadow WebView never finishes a load by itself, so onPageFinished is called by hand.
        client.onPageFinished(web, loaded);
        // The first finish runs WPT.setRefer with AppConfig.baseUrl followed by the /index refer
        // passed to WebNavigator.
        assertEquals("javascript:WPT.setRefer('" + AppConfig.baseUrl + "/index')", shadowOf(web).getLastLoadedUrl());
        assertEquals(web.getTitle(), ((TextView) controller.get().findViewById(R.id.tv_top_title)).getText().toString());
        // The second finish no longer sets the refer; it injects a script tag whose src is the
        // stored android_js_path.
        client.onPageFinished(web, loaded);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("newscript.src='" + server.url() + "/js/bridge.js'"));

        // "更多" 问页面要分享内容; 下拉刷新重新加载
        controller.get().findViewById(R.id.iv_top_more).performClick();
        assertEquals("javascript:checkShare()", shadowOf(web).getLastLoadedUrl());
        refresh(controller.get().findViewById(R.id.swipe_container));
        // refresh pulls the swipe container, and the activity answers with reload rather than
        // loading the url again.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void navigationIsGuardedBackGoesThroughHistoryAndTheFileChooserAnswersThePage() throws Exception {
        // A regular expression: a url containing /uri/ opens without login, so /uri/sale2 matches
        // but /my/orders does not.
        SPUtils.getInstance("wpt_file_common").put("no_login_url", ".*/uri/.*");
        WebPage page = new WebPage(server.url() + "/uri/sale1");
        controller = page.controller;
        android.webkit.WebViewClient client = shadowOf(page.web).getWebViewClient();

        // tel: mailto: geo: 交给系统
        assertTrue(client.shouldOverrideUrlLoading(page.web, "tel:10086"));
        // The client returns true for tel:, so the WebView does not load it. The activity starts
        // an ACTION_VIEW intent with the same uri instead.
        Intent dial = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // 免登录的页面直接打开; 其他页面未登录时先登录, 地址留着
        client.shouldOverrideUrlLoading(page.web, server.url() + "/uri/sale2");
        assertEquals(server.url() + "/uri/sale2", page.lastUrl());
        // /my/orders misses the no-login pattern and nobody is logged in. The login dialog shows,
        // and the WebView keeps /uri/sale2.
        client.shouldOverrideUrlLoading(page.web, server.url() + "/my/orders");
        assertTrue(LayoutDialog.isShowing());
        assertEquals(server.url() + "/uri/sale2", page.lastUrl());
        LayoutDialog.dismiss();
        // 拍品链接: 登录态核对过后打开点到的拍品页
        logIn();
        // After logIn(), the item link is loaded only once the login check completes
        // asynchronously, so the test waits for the exact url.
        client.shouldOverrideUrlLoading(page.web, "https://w.cangbaoge.example/900123");
        waitFor(() -> "https://w.cangbaoge.example/900123".equals(page.lastUrl()));

        // 返回先走网页历史, 没有历史时关闭 (从分类搜索来的才回首页)
        shadowOf(page.web).setCanGoBack(true);
        // With history available, the top back button calls goBack once and does not close the
        // activity.
        page.activity.findViewById(R.id.ll_top_back).performClick();
        assertEquals(1, shadowOf(page.web).getGoBackInvocations());
        shadowOf(page.web).setCanGoBack(false);
        // Without history, the back key finishes the activity. This page was not opened from the
        // category search, so no other activity is started.
        page.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.activity.isFinishing());
        assertNull(shadowOf(page.activity).getNextStartedActivity());

        // 网页选图: 不给相机权限时网页得到空答复; 有相机权限后打开选择器, 选中的图交回网页
        final Uri[][] chosen = new Uri[1][];
        final boolean[] answered = new boolean[1];
        // Without the camera permission, the chooser asks for it first. The refusal is delivered
        // by hand with request code 2, and the callback then receives null.
        shadowOf(page.web).getWebChromeClient().onShowFileChooser(page.web, value -> answered[0] = value == null, new Params());
        page.activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(answered[0]);
        // Granting the permission on the activity's shadow lets the next chooser call skip the
        // request and start an ACTION_CHOOSER intent.
        shadowOf(page.activity).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(page.web).getWebChromeClient().onShowFileChooser(page.web, value -> chosen[0] = value, new Params());
        Intent chooser = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri image = Uri.parse("content://media/external/images/1");
        // A picked image comes back as the result intent's data and reaches the page as a
        // one-element array.
        shadowOf(page.activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, chosen[0][0]);
        // 相机拍完答回不带数据的 Intent: 拍下的照片交回网页
        shadowOf(page.web).getWebChromeClient().onShowFileChooser(page.web, value -> chosen[0] = value, new Params());
        // An OK result with no data is treated as a camera shot. The page receives the file the
        // activity prepared for the photo.
        shadowOf(page.activity).receiveResult(shadowOf(page.activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertTrue(chosen[0] != null && chosen[0][0].getPath().contains("/WPT_IMAGE/IMG_"));
    }

    @Test
    public void aPageOpensWithoutThePhoneStatePermission() throws Exception {
        // Denies READ_PHONE_STATE through the TelephonyManager shadow; the page must still load
        // its url.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        WebPage page = new WebPage(server.url() + "/uri/sale1");
        controller = page.controller;
        assertEquals(server.url() + "/uri/sale1", page.lastUrl());
    }

    /** 网页 &lt;input type=file accept=image/*&gt; */
    static class Params extends android.webkit.WebChromeClient.FileChooserParams {
        /**
         * MODE_OPEN asks for a single existing file, like an input without the multiple attribute.
         */
        @Override
        public int getMode() {
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[]{"image/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            return null;
        }
    }
}
