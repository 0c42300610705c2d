/*
 * Opens the daily-prize screen from the third hidden-row entry and checks the prize list, the
 * timed winner broadcast, and the two prize-list screens reached from it. The main looper's clock
 * is advanced by hand, so the broadcast's delays run deterministically. The broadcast popup and
 * its text are private fields, read through reflection.
 */
package com.brabenor.wpt.wptnative.module.find.activity;

import static com.brabenor.wpt.TestHelper.assertWebPage;
import static com.brabenor.wpt.TestHelper.logIn;
import static com.brabenor.wpt.TestHelper.query;
import static com.brabenor.wpt.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.module.find.FindTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DailyActivityTest extends FindTab {

    @Test
    public void listsPrizesScrollsWinnersAndOpensPastAndMyWins() throws Exception {
        logIn();
        DailyActivity daily = openFromFind(R.id.rv_hidden, 2, DailyActivity.class);
        View prize = row((RecyclerView) daily.findViewById(R.id.rv_daily), 0);
        assertEquals("紫砂壶一把", text(prize, R.id.tv_daily_content));
        assertEquals("参考价 ¥300", text(prize, R.id.tv_daily_price));
        // The left image must be drawn from the daily_left2 resource.
        assertEquals(R.mipmap.daily_left2, shadowOf(((ImageView) daily.findViewById(R.id.img_daily_left)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, daily.findViewById(R.id.tv_daily_history).getVisibility());

        // 中奖播报: 2 秒后出现, 从第二条起每 5 秒换一条, 轮到倒数第三条时再要一批
        later(2);
        assertEquals("恭喜 乙 获得价值 50 元奖品", broadcast(daily));
        later(5);
        assertEquals("恭喜 江苏的丙 获得价值 20 元奖品", broadcast(daily));
        later(5);
        assertEquals("恭喜 浙江的甲 获得价值 100 元奖品", broadcast(daily));
        awaitRequest("/app/v1.0/raise/day-raise-broadcast-l", 1);

        // Tapping a prize opens its web page.
        assertWebPage(UrlConfig.uriPrefix + "r1", click(prize));

        // 我的中奖
        DailyPrizeActivity mine = launch(DailyPrizeActivity.class, click(daily.findViewById(R.id.tv_daily_history)));
        assertEquals("", query(awaitRequest("/app/v1.0/raise/my-win-raise-list-l", 1), "page"));
        assertEquals("我的中奖", ((TextView) mine.findViewById(R.id.iv_top_title)).getText().toString());
        View win = row((RecyclerView) mine.findViewById(R.id.rv_prize), 0);
        assertEquals("竹雕笔筒", text(win, R.id.tv_prize_content));
        // Only the start of the draw time is compared.
        assertTrue(text(win, R.id.tv_prize_info).startsWith("开奖时间: 2023-11-1"));

        // 往期: 中奖人, 翻页带游标
        DailyPrizeActivity past = launch(DailyPrizeActivity.class, click(daily.findViewById(R.id.tv_daily_new)));
        assertEquals("往期抽奖", ((TextView) past.findViewById(R.id.iv_top_title)).getText().toString());
        RecyclerView list = past.findViewById(R.id.rv_prize);
        assertEquals("中奖者: 丁", text(row(list, 0), R.id.tv_prize_info));
        assertWebPage(UrlConfig.uriPrefix + "h1", click(row(list, 0)));
        scrollToEnd(list);
        assertEquals("q2", query(awaitRequest("/app/v1.0/raise/past-raise-list", 2), "page"));
    }

    /**
     * Runs main-looper tasks scheduled within the next given seconds, moving the looper clock
     * forward by that much.
     */
    private static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Asserts the popup is showing and returns its current text; if the fields are renamed,
     * getDeclaredField throws NoSuchFieldException.
     */
    private static String broadcast(DailyActivity daily) throws Exception {
        Field popup = DailyActivity.class.getDeclaredField("broadcastPopup");
        popup.setAccessible(true);
        assertTrue(((PopupWindow) popup.get(daily)).isShowing());
        Field text = DailyActivity.class.getDeclaredField("broadcastText");
        text.setAccessible(true);
        return ((TextView) text.get(daily)).getText().toString();
    }
}
