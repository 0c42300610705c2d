package com.brabenor.wpt.base;

import static com.brabenor.wpt.TestHelper.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppForegroundTrackerTest {

    private final SPUtils sp = SPUtils.getInstance("wpt_file_common");
    private final List<String> events = new ArrayList<>();

    /**
     * Each posted EventBusModel is kept as "event" or "event:data", so a whole sequence can be
     * compared as one list string.
     */
    @Subscribe
    public void onEvent(EventBusModel model) {
        events.add(model.getEvent() + (model.getData() == null ? "" : ":" + model.getData()));
    }

    /** The tracker as MyApp registers it, without the activities earlier tests left started. */
    public static AppForegroundTracker freshTracker() {
        // Unregister before dropping the instance, otherwise the old tracker stays registered with
        // its started count and posts alongside the new one.
        MyApp.getInstance().unregisterActivityLifecycleCallbacks(AppForegroundTracker.getInstance());
        AppForegroundTracker.instance = null;
        MyApp.getInstance().registerActivityLifecycleCallbacks(AppForegroundTracker.getInstance());
        return AppForegroundTracker.getInstance();
    }

    @Before
    public void setUp() {
        sp.clear();
        WPTUserInfo.getInstance().clearInfo();
        freshTracker();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The test set the in-memory flag to 1; put it back to -1 so nothing after it starts as a
        // grey-release user.
        MyApp.getInstance().setHUIDU_STATUS(-1);
        // SPUtils keeps its preferences object: the next test's MyApp would read the grey release
        sp.clear();
    }

    @Test
    public void foregroundAndBackgroundPostTheirEventsAndExpireTheGreyRelease() throws Exception {
        // a grey-release user since yesterday morning, with its debug cookie
        MyApp.getInstance().setHUIDU_STATUS(1);
        sp.put("HUIDU_STATUS", 1);
        // Set 25 hours back, which is older than a day, so the first foreground is expected to
        // expire the grey release.
        sp.put("HUIDU_STATUS_SETTIME", System.currentTimeMillis() - 25 * 3600 * 1000L);
        WPTHttpManager.getInstance().clearHeaders();
        // The cookie must carry wpt_debug= before the app comes up, so the later assertFalse shows
        // that coming to the foreground removed it.
        assertTrue(WPTHttpManager.getInstance().getHeaders().get("Cookie").contains("wpt_debug="));
        logIn();

        // the app comes up after a long time: logged in gives 3
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertEquals("[3:true, 21:true]", events.toString());
        assertEquals(-1, sp.getInt("HUIDU_STATUS"));
        assertEquals(-1, MyApp.getInstance().getHUIDU_STATUS());
        assertFalse(WPTHttpManager.getInstance().getHeaders().get("Cookie").contains("wpt_debug="));

        // moving between screens is no change
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The first activity stops only after the second has started, so the started count never
        // drops to zero and nothing is posted.
        first.pause().stop();
        assertEquals(2, events.size());

        // to the background and soon back: only the change is posted
        second.pause().stop();
        assertEquals("21:false", events.get(2));
        second.restart().resume();
        assertEquals("[3:true, 21:true, 21:false, 21:true]", events.toString());

        // an absence of two hours, logged out by then, gives 4
        second.pause().stop();
        // lastStopTime is private. It is moved two hours back by reflection so the test does not
        // have to wait.
        Field stop = AppForegroundTracker.class.getDeclaredField("lastStopTime");
        stop.setAccessible(true);
        stop.setLong(AppForegroundTracker.getInstance(), System.currentTimeMillis() - 2 * 3600 * 1000L);
        WPTUserInfo.getInstance().clearInfo();
        events.clear();
        second.restart().resume();
        assertEquals("[4:true, 21:true]", events.toString());

        // a grey release set within the day stays
        second.pause().stop();
        sp.put("HUIDU_STATUS", 1);
        // Set one hour back, which is within the day, so the restart has to leave the flag at 1.
        sp.put("HUIDU_STATUS_SETTIME", System.currentTimeMillis() - 3600 * 1000L);
        second.restart();
        assertEquals(1, sp.getInt("HUIDU_STATUS"));
        second.stop().destroy();
        first.destroy();
    }
}
