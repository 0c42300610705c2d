/*
 * Exercises the Find tab fragment inside the main activity against canned server data. It checks
 * the counts and red points on the top entries, the server-defined bottom and hidden entries, and
 * the collapse state of the hidden list, which is kept in SharedPreferences across a fresh
 * activity. It also checks which screen or web page each entry opens, and that the good-shop and
 * cheap entries show the login dialog instead of navigating while logged out. The helpers
 * openFindTab, list, row and click come from the FindTab base class, and find and main are its
 * fragment and its activity controller.
 */
package com.brabenor.wpt.wptnative.module.find.fragment;

import static com.brabenor.wpt.TestHelper.assertWebPage;
import static com.brabenor.wpt.TestHelper.logIn;
import static com.brabenor.wpt.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.module.find.FindTab;
import com.brabenor.wpt.wptnative.module.find.activity.CheapActivity;
import com.brabenor.wpt.wptnative.module.find.activity.CollectorActivity;
import com.brabenor.wpt.wptnative.module.find.activity.DailyActivity;
import com.brabenor.wpt.wptnative.module.find.activity.FeaturedActivity;
import com.brabenor.wpt.wptnative.module.find.activity.GoodShopActivity;
import com.brabenor.wpt.wptnative.module.find.activity.MatchActivity;
import com.brabenor.wpt.wptnative.module.find.activity.WPTNoticeActivity;
import com.brabenor.wpt.wptnative.view.dialog.LayoutDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest extends FindTab {

    @Test
    public void loadsRedPointsAndEntriesAndKeepsTheCollapse() throws Exception {
        openFindTab();
        // 推荐的新数量, 好店 (第一次) 和捡漏的红点
        assertEquals("3", text(row(list(R.id.rv_top), 0), R.id.tv_find_num));
        assertEquals(View.VISIBLE, row(list(R.id.rv_top), 1).findViewById(R.id.view_find_point).getVisibility());
        assertEquals(View.VISIBLE, row(list(R.id.rv_top), 2).findViewById(R.id.view_find_point).getVisibility());
        // 服务端入口; 隐藏列表: 公告, 收藏说, 再是服务端的
        assertEquals("匠人大赛", text(row(list(R.id.rv_bottom), 0), R.id.tv_find_title));
        assertEquals("限时", text(row(list(R.id.rv_bottom), 1), R.id.tv_find_tips));
        // Four rows means the two fixed entries plus two from the server, so position 2 is the
        // first server-supplied entry.
        assertEquals(4, list(R.id.rv_hidden).getAdapter().getItemCount());
        assertEquals("星河公告", text(row(list(R.id.rv_hidden), 0), R.id.tv_find_title));
        assertEquals("天天抽奖", text(row(list(R.id.rv_hidden), 2), R.id.tv_find_title));

        // 收起记在 SP, 下次打开还是收起
        find.getView().findViewById(R.id.rl_hidden).performClick();
        assertEquals(View.GONE, list(R.id.rv_hidden).getVisibility());
        // The collapse is stored under sp_click_findfragment_hidden in the wpt_file_common
        // preferences file.
        assertTrue(SPUtils.getInstance("wpt_file_common").getBoolean("sp_click_findfragment_hidden"));
        // Destroying the activity and calling openFindTab again builds a new fragment, so the GONE
        // state that follows can only come from the stored flag.
        main.pause().stop().destroy();
        openFindTab();
        assertEquals(View.GONE, list(R.id.rv_hidden).getVisibility());
        // A second click expands the list again, showing the control toggles the state rather than
        // only collapsing it.
        find.getView().findViewById(R.id.rl_hidden).performClick();
        assertEquals(View.VISIBLE, list(R.id.rv_hidden).getVisibility());
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        logIn();
        openFindTab();
        // Clicking an entry both launches its screen and clears its badge, which is why the count
        // and point checks run after the click on the same rows.
        launched(FeaturedActivity.class, click(row(list(R.id.rv_top), 0)));
        assertEquals("r=find_featured", UrlConfig.extraA);
        assertEquals(View.GONE, row(list(R.id.rv_top), 0).findViewById(R.id.tv_find_num).getVisibility());
        launched(GoodShopActivity.class, click(row(list(R.id.rv_top), 1)));
        assertEquals(View.GONE, row(list(R.id.rv_top), 1).findViewById(R.id.view_find_point).getVisibility());
        launched(CheapActivity.class, click(row(list(R.id.rv_top), 2)));

        launched(MatchActivity.class, click(row(list(R.id.rv_bottom), 0)));
        // The second bottom entry is a server link: it opens in the web container with
        // r=find_ident appended after the server's own query a=1, and the same tag is recorded in
        // UrlConfig.extraA.
        Intent web = click(row(list(R.id.rv_bottom), 1));
        assertWebPage(server.url() + "/ident?a=1&r=find_ident", web);
        assertEquals("r=find_ident", UrlConfig.extraA);

        launched(WPTNoticeActivity.class, click(row(list(R.id.rv_hidden), 0)));
        launched(CollectorActivity.class, click(row(list(R.id.rv_hidden), 1)));
        assertEquals("r=find_collector", UrlConfig.extraA);
        launched(DailyActivity.class, click(row(list(R.id.rv_hidden), 2)));
        // The fourth hidden row has no native screen and opens the base URL's /novice page in the
        // web container.
        assertWebPage(AppConfig.baseUrl + "/novice", click(row(list(R.id.rv_hidden), 3)));
    }

    @Test
    public void goodShopAndCheapAskForLoginFirst() throws Exception {
        openFindTab();
        // While logged out, click returns null because no activity starts; the dialog is dismissed
        // before the next click so that isShowing cannot pass on the earlier dialog.
        assertNull(click(row(list(R.id.rv_top), 1)));
        assertTrue(LayoutDialog.isShowing());
        LayoutDialog.dismiss();
        assertNull(click(row(list(R.id.rv_top), 2)));
        assertTrue(LayoutDialog.isShowing());
        LayoutDialog.dismiss();
        // 精选不用登录
        launched(FeaturedActivity.class, click(row(list(R.id.rv_top), 0)));
        // Confirms that the featured entry starts its activity without raising the login dialog.
        assertFalse(LayoutDialog.isShowing());
    }

    /**
     * Compares only the target component's class name, so extras are not checked here; a null
     * intent ends in an exception from getComponent rather than an assertion message.
     */
    private static void launched(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }
}
