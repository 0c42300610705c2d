/*
 * Robolectric test of the "turn on notifications" prompt reached through
 * route("/notificationRemind/..."). The route starts nothing while notifications are enabled, and
 * starts NoticeOpenActivity at most once per day while they are off. The day is judged from the
 * "sp_open_notice_page_time" value in the "wpt_file_common" preferences. The prompt's button opens
 * the app's system settings page and closes the prompt.
 */
package com.brabenor.wpt.wptnative.module.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.module.mine.MineScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "打开通知" 提示: 通知关着时一天最多一次, 按钮去系统设置.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeOpenActivityTest extends MineScreenTest {

    @Test
    public void promptsOnceADayWhileNotificationsAreOffAndOpensTheSettings() throws Exception {
        useData("mine");
        NotificationManager notifications = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(true);
        // With notifications enabled, no activity is started, so the route returns null.
        assertNull(route("/notificationRemind/1"));

        shadowOf(notifications).setNotificationsEnabled(false);
        Intent intent = route("/notificationRemind/1");
        assertEquals(NoticeOpenActivity.class.getName(), intent.getComponent().getClassName());
        // Path segment 1 marks the bid case, carried as isBidSale true. A second route on the same
        // day, even with segment 2, shows nothing.
        assertTrue(intent.getBooleanExtra("isBidSale", false));
        assertNull(route("/notificationRemind/2"));

        // 换了一天又提示
        SPUtils.getInstance("wpt_file_common").put("sp_open_notice_page_time", System.currentTimeMillis() - 24 * 3600 * 1000L);
        assertEquals(NoticeOpenActivity.class.getName(), route("/notificationRemind/2").getComponent().getClassName());

        NoticeOpenActivity activity = open(NoticeOpenActivity.class, intent);
        assertEquals(activity.getString(R.string.notice_open_bid_tips), text(activity.getWindow().getDecorView(), R.id.tv_notice_tips));
        // The button opens ACTION_APPLICATION_DETAILS_SETTINGS for this package ("package:" plus
        // the package name) and finishes the prompt.
        activity.findViewById(R.id.btn_open_notice).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertTrue(activity.isFinishing());
    }
}
