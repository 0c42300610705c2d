/*
 * Robolectric test for the about screen, which fills its rows from stored preferences and app
 * state when it is created. Before building the activity, the test writes two default page URLs
 * into the wpt_file_common preferences and sets HUIDU_STATUS to 1. tearDown puts the status back
 * to -1 and clears those preferences, so other tests start without them.
 */
package com.brabenor.wpt.wptnative.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.MyApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AboutWPTActivityTest {

    @Before
    public void setUp() {
        // 先指到 stand-in server (这里不用它回答): BaseActivity 第一次载入 UrlConfig, 它只在那时抄一次地址
        StubServer.start(null);
    }

    @After
    public void tearDown() {
        MyApp.getInstance().setHUIDU_STATUS(-1);
        SPUtils.getInstance("wpt_file_common").clear();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheVersionsTheStoredDefaultPagesAndTheEnvironment() {
        // Written before setup(), because the screen reads these values while it is being created.
        SPUtils.getInstance("wpt_file_common").put("h5_request_url", "https://w.example/user");
        SPUtils.getInstance("wpt_file_common").put("config_guest_url", "https://w.example/guest");
        // With status 1, tv6 shows the 灰度 label followed by AppConfig.hostPrefix.
        MyApp.getInstance().setHUIDU_STATUS(1);
        AboutWPTActivity activity = Robolectric.buildActivity(AboutWPTActivity.class).setup().get();

        assertEquals("关于样例商城", text(activity, R.id.iv_top_title));
        assertEquals("APP版本：" + AppUtils.getAppVersionName(), text(activity, R.id.tv1));
        // Only the prefixes are checked for the OS version and channel rows, since their values
        // depend on the runtime.
        assertTrue(text(activity, R.id.tv2).startsWith("安卓版本："));
        assertEquals("用户默认页面：https://w.example/user", text(activity, R.id.tv4));
        assertEquals("游客默认页面：https://w.example/guest", text(activity, R.id.tv5));
        assertEquals("环境：灰度" + AppConfig.hostPrefix, text(activity, R.id.tv6));
        assertTrue(text(activity, R.id.tv8).startsWith("样例商城渠道: "));

        // 回到上一页
        activity.findViewById(R.id.iv_top_back).performClick();
        // The back button finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
