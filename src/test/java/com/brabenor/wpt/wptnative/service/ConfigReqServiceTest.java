/*
 * Checks that the config and remind answers fetched when MainActivity starts are stored and shown,
 * and that ConfigReqService repeats the remind request on a timer until it is destroyed. A
 * StubServer loaded with the "config" data answers every request. The test subscribes itself to
 * EventBus and collects each event-2 payload as one remind. It then compares that count with the
 * remind requests the server recorded, so a request still in flight is told apart from a missing
 * event. Because EventBus and the route table are process-wide singletons, tearDown unregisters
 * the subscriber and puts the default routes back.
 */
package com.brabenor.wpt.wptnative.service;

import static com.brabenor.wpt.TestHelper.idle;
import static com.brabenor.wpt.TestHelper.requests;
import static com.brabenor.wpt.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.TestHelper;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.helper.AppGateHelper;
import com.brabenor.wpt.wptnative.helper.HomeActHelper;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.MainRemindModel;
import com.brabenor.wpt.wptnative.model.UserInfoDataBean;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigReqServiceTest {

    private static final String REMIND = "/app/v1.0/remind/main-remind";

    private StubServer server;
    /**
     * Every MainRemindModel posted as event 2, in arrival order; awaitReminds compares its size
     * with the server's request count.
     */
    private final List<MainRemindModel> reminds = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusModel model) {
        // Only event 2 carries a MainRemindModel, so other event codes are passed over before the
        // cast.
        if (model.getEvent() == 2) {
            reminds.add((MainRemindModel) model.getData());
        }
    }

    @Before
    public void setUp() {
        server = TestHelper.startServer("config");
        // Without this registration onEvent never runs and every awaitReminds call would wait in
        // vain.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // 路由表是单例, 换回默认的
        WPTHrefBean.getInstance().writeRouteBean(new WPTHrefBean.RouteBean());
    }

    /**
     * The number of requests the server recorded for this path, as TestHelper.requests lists them.
     */
    private int count(String path) {
        return requests(server, path).size();
    }

    /** 等到至少 n 次提醒, 且发出的提醒请求都已答复并发出事件 */
    private int awaitReminds(int n) throws Exception {
        // Example: if the service has sent 3 remind requests but only 2 events have come back, the
        // wait goes on even when n is 2, so the count returned is never one that a pending answer
        // would change.
        waitFor(() -> reminds.size() >= n && reminds.size() == count(REMIND));
        assertTrue(reminds.size() >= n);
        assertEquals(count(REMIND), reminds.size());
        return reminds.size();
    }

    @Test
    public void configIsStoredAndRemindLightsTheRedPoint() throws Exception {
        UserInfoDataBean user = new UserInfoDataBean();
        user.setCookie("cookie1");
        WPTUserInfo.getInstance().writeUserInfo(user);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The config and remind answers arrive asynchronously, so the first remind event is
        // awaited before anything stored is read.
        awaitReminds(1);
        SPUtils sp = SPUtils.getInstance("wpt_file_common");
        // The config is stored apart from the remind event, so its own value is awaited as well.
        waitFor(() -> "100".equals(sp.getString("inner_version")));
        assertEquals("100", sp.getString("inner_version"));
        assertEquals("1", sp.getString("inner_version_least"));
        assertEquals("/app/app-release.apk", sp.getString("apk_url"));
        assertEquals("修复了一些问题", sp.getString("info"));
        assertEquals("/res/js/androidBridge.js", sp.getString("android_js_path"));
        assertEquals("/index|/category", sp.getString("no_login_url"));
        assertEquals("/h5", sp.getString("h5_request_url"));
        assertEquals("/index", sp.getString("config_guest_url"));
        assertEquals("/cdn/", sp.getString("cdn_url"));
        assertEquals("/download", sp.getString("download_app_link"));
        // The config replaced the default find route; tearDown swaps the default back for later
        // tests.
        assertEquals("/find2", WPTHrefBean.getInstance().getRouteBean().getFind());

        // 提醒: 底栏红点, 是否卖家, 新人, 首页活动, 功能开关
        View findPoint = activity.findViewById(R.id.point_find);
        // After the remind, only the find tab shows a red point; the my tab stays hidden.
        assertEquals(View.VISIBLE, findPoint.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.point_my).getVisibility());
        assertEquals("1", sp.getString("remind_is_seller"));
        assertEquals(1, WPTUserInfo.getInstance().getIsNewUser());
        assertEquals(7, HomeActHelper.getInstance().getActBean().getAid());
        assertEquals(0, AppGateHelper.getInstance().getGateBean().getHomePublish());
        // Clicking the find tab clears its red point.
        activity.findViewById(R.id.ll_find).performClick();
        assertEquals(View.GONE, findPoint.getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void mainActivityStartsTheServiceThatPollsTheRemindUntilStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ConfigReqService.class.getName(), started.getComponent().getClassName());
        controller.pause().stop().destroy();
        assertEquals(ConfigReqService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // MainActivity.onCreate 已经拉过一次 (配置加提醒)
        int before = awaitReminds(1);

        // Built from the very intent MainActivity started; startCommand(0, 1) runs onStartCommand
        // once, which makes one immediate pull.
        ServiceController<ConfigReqService> service = Robolectric.buildService(ConfigReqService.class, started).create().startCommand(0, 1);
        awaitReminds(before + 1);
        // 每 60 秒再拉一次
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(before + 2, awaitReminds(before + 2));
        service.destroy();
        // Three more periods pass after destroy; the sleep and idle let any request already on its
        // way reach the server before counting. Example: with before = 1 the count must stay at 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        Thread.sleep(100);
        idle();
        assertEquals(before + 2, count(REMIND));
    }
}
