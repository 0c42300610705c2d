package com.brabenor.wpt.wptnative.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.report.WebNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        SPUtils.getInstance("wpt_file_common").clear();
        WPTUserInfo.getInstance().clearInfo();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aPageOpenedThroughWebNavigatorIsLoadedInTheWebView() throws Exception {
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        String page = server.url() + "/uri/sale1";
        WebNavigator.getInstance().open(caller, page);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());

        controller = Robolectric.buildActivity(WebviewActivity.class, intent).setup();
        // the X5 stand-in hands on to a system WebView, its only child
        android.webkit.WebView web = (android.webkit.WebView) controller.get().webView.getChildAt(0);
        // the cookies are written by a background task first, then the page is loaded
        for (int i = 0; i < 500 && shadowOf(web).getLastLoadedUrl() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the page, with the sc query WebNavigator appends
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertEquals(intent.getStringExtra(AppConfig.targetUrlKey), loaded);
        assertTrue(loaded, loaded.startsWith(page + "?"));
    }
}
