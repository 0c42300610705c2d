package com.brabenor.wpt.wptnative.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/** The scene channel (sc) as MainActivity starts it and login fixes it. */
@RunWith(RobolectricTestRunner.class)
public class WPTScHelperTest {

    private final SPUtils sp = SPUtils.getInstance("wpt_file_common");

    @Before
    public void setUp() {
        // The store is cleared and the singleton dropped, so each test starts like a first
        // install.
        sp.clear();
        nextStart();
    }

    @After
    public void tearDown() {
        // the channel set here stays in the helper, SPUtils and the request headers for the tests after
        sp.clear();
        nextStart();
        WPTHttpManager.getInstance().clearHeaders();
    }

    /** A new process: the helper is made again from what is stored. */
    private static void nextStart() {
        try {
            Field instance = WPTScHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // Nulling the static field makes the next getInstance build a new helper from what is
            // stored.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static WebView activationPage() throws Exception {
        Field page = WPTScHelper.class.getDeclaredField("mWebView");
        page.setAccessible(true);
        // Null when the helper never asked the activation page.
        return (WebView) page.get(WPTScHelper.getInstance());
    }

    @Test
    public void theFirstRunAsksTheActivationPageWhichSetsTheStoredChannel() throws Exception {
        WPTScHelper.getInstance().initSc();
        ShadowWebView page = shadowOf(activationPage());
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("http://stats.example/activation?sc="));
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().contains("&os=android&cversion="));

        // the page answers through its JavaScript bridge
        Object bridge = page.getJavascriptInterface("wpt");
        Method back = bridge.getClass().getMethod("wptBackChannel", String.class);
        // The bridge class itself may not be public, so the method is made accessible before the
        // call.
        back.setAccessible(true);
        back.invoke(bridge, "{\"channel\":\"sc_ad\",\"safeTime\":600}");
        assertEquals("sc_ad", sp.getString("sc"));
        // safeTime comes in seconds and is stored in milliseconds: 600 becomes 600000.
        assertEquals(600000L, sp.getLong("sc_safeTime"));
        assertEquals("sc_ad", WPTScHelper.getInstance().getSc());
        Map<String, String> headers = WPTHttpManager.getInstance().getHeaders();
        // The channel sits between semicolons in the cookie and between spaces in the User-Agent.
        assertTrue(headers.get("Cookie").contains(";wptSceneChannel=sc_ad;"));
        assertTrue(headers.get("User-Agent").contains(" Channel/sc_ad "));

        // the next start keeps the stored channel while it is valid, and asks nothing
        long saved = sp.getLong("sc_save_time");
        // The short sleep makes the renewed save time strictly later than the first one.
        Thread.sleep(5);
        nextStart();
        WPTScHelper.getInstance().initSc();
        assertNull(activationPage());
        assertEquals("sc_ad", WPTScHelper.getInstance().getSc());
        assertTrue(sp.getLong("sc_save_time") > saved);

        // login fixes it: no refresh even once it has run out
        WPTScHelper.getInstance().fixedSc();
        // A safeTime of zero makes the stored channel already expired.
        sp.put("sc_safeTime", 0L);
        nextStart();
        WPTScHelper.getInstance().initSc();
        // Once fixed, initSc leaves the save time at -1 and keeps the channel instead of asking
        // again.
        assertEquals(-1L, sp.getLong("sc_save_time"));
        assertEquals("sc_ad", WPTScHelper.getInstance().getSc());
    }
}
