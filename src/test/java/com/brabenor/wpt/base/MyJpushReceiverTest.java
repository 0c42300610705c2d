package com.brabenor.wpt.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.brabenor.wpt.wptnative.module.launch.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/**
 * A tap on a push notification, sent as the JPush SDK sends it: the "notification opened"
 * broadcast to this package with the custom extras as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class MyJpushReceiverTest {

    private static final String HOST = "https://w.cangbaoge.example";
    private String[] hosts;
    private ShadowApplication app;

    @Before
    public void setUp() {
        // MainActivity's own requests: nothing to answer. UrlConfig is loaded with the server's
        // hosts here, before the push hosts below are set for a tap
        StubServer.start(null);
        app = shadowOf(MyApp.getInstance());
        hosts = new String[]{AppConfig.hostPrefix, AppConfig.hostName, AppConfig.baseUrl};
    }

    @After
    public void tearDown() {
        AppConfig.hostPrefix = hosts[0];
        AppConfig.hostName = hosts[1];
        AppConfig.baseUrl = hosts[2];
    }

    /** The push hosts are the app's own names; the stand-in server's host carries a port, which no URL host has. */
    private static void useAppHosts() {
        AppConfig.hostPrefix = "w";
        AppConfig.hostName = "w.cangbaoge.example";
        AppConfig.baseUrl = HOST;
    }

    private Intent tap(String url) {
        app.clearNextStartedActivities();
        String extras = "{\"url\":\"" + url + "\",\"msgId\":\"7\"}";
        MyApp.getInstance().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory("com.brabenor.wpt").setPackage("com.brabenor.wpt")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        shadowOf(Looper.getMainLooper()).idle();
        return app.getNextStartedActivity();
    }

    private static String base64(String url) {
        return Base64.encodeToString(url.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void withTheAppClosedAnAppPageStartsMainActivityWithTheUrl() {
        useAppHosts();
        Intent started = tap(HOST + "/5566?r=push");
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(HOST + "/5566?r=push", started.getStringExtra(AppConfig.targetUrlKey));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // sub-domains are the app's; sdkurl carries the real target, checked again once decoded
        started = tap("https://m.cangbaoge.example/jump?sdkurl=" + base64(HOST + "/shop/s1"));
        assertEquals(HOST + "/shop/s1", started.getStringExtra(AppConfig.targetUrlKey));
        // a parameter whose name ends in sdkurl is not the sdkurl
        started = tap("https://m.cangbaoge.example/jump?oldsdkurl=x&sdkurl=" + base64(HOST + "/shop/s2"));
        assertEquals(HOST + "/shop/s2", started.getStringExtra(AppConfig.targetUrlKey));

        // foreign hosts open nothing, also when hidden in sdkurl or ending like the domain
        assertNull(tap("https://evilcangbaoge.example/5566"));
        assertNull(tap("https://m.cangbaoge.example/jump?sdkurl=" + base64("https://other.example/x")));
        assertNull(tap(""));
    }

    @Test
    public void withMainActivityRunningTheUrlIsRoutedInTheApp() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            useAppHosts();
            // a tab of the main screen: MainActivity is brought back on that tab
            Intent started = tap(HOST + "/find");
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(2, started.getIntExtra("changeMain", -1));
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

            // any other page opens in the web container
            started = tap(HOST + "/5566");
            assertEquals("com.brabenor.wpt.wptnative.module.webview.WebviewActivity", started.getComponent().getClassName());
            assertTrue(started.getStringExtra(AppConfig.targetUrlKey).startsWith(HOST + "/5566"));
        } finally {
            tearDown();
            main.pause().stop().destroy();
        }
    }
}
