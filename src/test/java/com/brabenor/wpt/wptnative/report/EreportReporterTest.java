/*
 * Checks the analytics reports EreportReporter builds for page visits, time spent on a page,
 * clicks, shares and batched list exposures. setUp puts a Gson into the reporter's static gson
 * field that copies each EreportBean it serializes into the static sent list. tearDown sets that
 * field back to null. Each test then reads sent in the order the reports were written.
 */
package com.brabenor.wpt.wptnative.report;

import static com.brabenor.wpt.TestHelper.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.AppForegroundTrackerTest;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.helper.ExposureReportHelper;
import com.brabenor.wpt.wptnative.helper.WPTScHelper;
import com.brabenor.wpt.wptnative.model.EreportBean;
import com.brabenor.wpt.wptnative.model.HomeStrollBean;
import com.brabenor.wpt.wptnative.module.home.adapter.StrollAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Analytics events as their hosts report them. The report URL is built around a string the code
 * keeps blank, so it has no scheme and the request is never made: the test reads the JSON that
 * EreportReporter hands to the sender.
 */
@RunWith(RobolectricTestRunner.class)
public class EreportReporterTest {

    /**
     * Static because the adapter that recordingGson builds writes into it; setUp empties it.
     */
    private static final List<JSONObject> sent = new ArrayList<>();
    /**
     * The common preferences, where a logged-out visitor's uri is kept.
     */
    private final SPUtils sp = SPUtils.getInstance("wpt_file_common");

    /** The reporter's own JSON writer, noting each report it writes. */
    static Gson recordingGson() {
        return new GsonBuilder().disableHtmlEscaping().registerTypeAdapterFactory(new TypeAdapterFactory() {
            @Override
            public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                // Returning null lets Gson use its usual adapter for every other type, so only
                // whole reports are recorded, not the beans nested in them.
                if (type.getRawType() != EreportBean.class) {
                    return null;
                }
                // The delegate is the adapter Gson would have picked without this factory, so
                // writing through it does not call back in here.
                final TypeAdapter<T> real = gson.getDelegateAdapter(this, type);
                return new TypeAdapter<T>() {
                    @Override
                    public void write(JsonWriter out, T value) throws IOException {
                        try {
                            // The report is serialized once for the copy and once more to the real
                            // writer, so the reporter's output stays the same.
                            sent.add(new JSONObject(real.toJson(value)));
                        } catch (JSONException e) {
                            // Output that cannot be read as JSON fails the test.
                            throw new AssertionError(e);
                        }
                        real.write(out, value);
                    }

                    @Override
                    public T read(JsonReader in) throws IOException {
                        return real.read(in);
                    }
                };
            }
        }).create();
    }

    /**
     * A fixed route, so a visit's href is AppConfig.baseUrl plus "/test/page".
     */
    public static class RoutedActivity extends BaseActivity {
        @Override
        protected String getPageRoute() {
            return "/test/page";
        }
    }

    @Before
    public void setUp() throws Exception {
        // UrlConfig, loaded here, copies the hosts once: point them at the stand-in server first
        StubServer.start(null);
        sp.clear();
        WPTUserInfo.getInstance().clearInfo();
        // Empty, so nothing is appended to an href unless a test sets it; "r=push" below shows up
        // as "?r=push".
        UrlConfig.extraA = "";
        writer(recordingGson());
        sent.clear();
    }

    @After
    public void tearDown() throws Exception {
        writer(null);
        UrlConfig.extraA = "";
    }

    private static void writer(Gson gson) throws Exception {
        Field field = EreportReporter.class.getDeclaredField("gson");
        field.setAccessible(true);
        // The field is static, so it is set with a null target.
        field.set(null, gson);
    }

    @Test
    public void pagesReportTheirVisitAndTimeSpentWithTheDeviceAndUser() throws Exception {
        // A fresh tracker, so the first activity counts as the app coming up and reports no visit.
        AppForegroundTrackerTest.freshTracker();
        // Logged in, so reports carry the user's uri, user1.
        logIn();
        UrlConfig.extraA = "r=push";

        // the app coming up is no visit; the next page is
        ActivityController<RoutedActivity> first = Robolectric.buildActivity(RoutedActivity.class).setup();
        assertTrue(sent.isEmpty());
        ActivityController<RoutedActivity> page = Robolectric.buildActivity(RoutedActivity.class).setup();
        assertEquals(1, sent.size());
        JSONObject visit = sent.get(0);
        assertEquals("visit", visit.getString("type"));
        assertEquals("user1", visit.getString("uuri"));
        assertEquals(WPTScHelper.getInstance().getSc(), visit.getString("sc"));
        JSONObject request = visit.getJSONObject("requestData");
        // The href is the base URL, then the route, then "?" and extraA.
        assertEquals(AppConfig.baseUrl + "/test/page?r=push", request.getString("href"));
        assertEquals("com.brabenor.wpt", request.getString("appId"));
        assertEquals("android", request.getString("os"));
        assertEquals(MyApp.getInstance().getSessionId(), request.getString("sessionId"));

        // leaving it reports the seconds spent there
        Thread.sleep(20);
        page.pause().stop();
        JSONObject residence = sent.get(1);
        assertEquals("residence", residence.getString("type"));
        double seconds = residence.getJSONObject("residenceData").getDouble("residenceTime");
        assertTrue(String.valueOf(seconds), seconds > 0 && seconds < 10);
        page.destroy();
        first.pause().stop().destroy();
    }

    @Test
    public void clicksSharesAndListExposuresCarryTheirData() throws Exception {
        // as the category list reports a click, and a shop page a share
        EreportBean.SaleDataBean sale = new EreportBean.SaleDataBean();
        sale.setCategory("12");
        EreportBean click = new EreportBean("click");
        click.setSaleData(sale);
        // The path passed here becomes the href after the base URL, "/category".
        EreportReporter.report(click, "/category");
        EreportBean.ShareDataBean share = new EreportBean.ShareDataBean();
        share.setSource("shop");
        share.setPlatform("android_wechat");
        EreportBean shared = new EreportBean("share");
        shared.setShareData(share);
        EreportReporter.report(shared, "/shop/s1");
        assertEquals("12", sent.get(0).getJSONObject("saleData").getString("category"));
        assertEquals(AppConfig.baseUrl + "/category", sent.get(0).getJSONObject("requestData").getString("href"));
        assertEquals("android_wechat", sent.get(1).getJSONObject("shareData").getString("platform"));
        // a visitor is known by one made-up uri, kept for the next reports
        String visitor = sp.getString("secret_uri");
        // No one is logged in after setUp, so both reports use the same generated uri stored under
        // secret_uri.
        assertFalse(visitor.isEmpty());
        assertEquals(visitor, sent.get(0).getString("uuri"));
        assertEquals(visitor, sent.get(1).getString("uuri"));

        // the discovery list: 31 items bound, all in view a second later, go out as 30 and 1
        sent.clear();
        ExposureReportHelper helper = new StrollAdapter(MyApp.getInstance(), 0, new ArrayList()).getExposureHelper();
        Gson gson = new Gson();
        List<HomeStrollBean> items = new ArrayList<>();
        for (int i = 0; i < 31; i++) {
            // Items s0 to s30, each with cid 3 and seller shop1.
            items.add(gson.fromJson("{\"uri\":\"s" + i + "\",\"cid\":3,\"scid\":31,\"price\":100,\"sellerUri\":\"shop1\"}", HomeStrollBean.class));
            helper.addReportData(items.get(i), "s" + i, i, false);
        }
        helper.postReport(31);
        // Nothing is sent at once; the report waits on the main looper.
        assertTrue(sent.isEmpty());
        // Advancing the main looper's clock by one second runs the delayed send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, sent.size());
        assertEquals("exposure", sent.get(0).getString("type"));
        assertEquals(AppConfig.baseUrl + "/webApp/discovery", sent.get(0).getJSONObject("requestData").getString("href"));
        JSONArray batch = sent.get(0).getJSONArray("exposureData");
        // The batch limit is 30, so 31 items go out as 30 and then 1, and the second batch starts
        // at s30.
        assertEquals(30, batch.length());
        JSONObject first = batch.getJSONObject(0);
        assertEquals("s0", first.getString("uri"));
        // The item's cid of 3 is sent as the string "3".
        assertEquals("3", first.getString("category"));
        assertEquals("shop1", first.getString("shopUri"));
        assertEquals("discovery", first.getString("type"));
        // The item's position is not filled in, so curPos is JSON null.
        assertTrue(first.isNull("curPos"));
        assertEquals("s30", sent.get(1).getJSONArray("exposureData").getJSONObject(0).getString("uri"));

        // the send failed, so a shown item is reported again when bound again
        sent.clear();
        // Binding s0 again with the last flag true sends a single report at once, without the
        // one-second wait.
        helper.addReportData(items.get(0), "s0", 0, true);
        assertEquals(1, sent.size());
    }
}
