/*
 * Covers the article-list screens that all call the same proclamation endpoint and differ by
 * typeCode. H0300 is the one opened from the hidden row, H0200 is reached through a web-page link,
 * and H0500 is the notice screen. The first test checks rows, the confirm-then-edit flow that
 * moves an article up or down, article links, and cursor paging. The second only checks that each
 * screen requests its own section and shows its title.
 */
package com.brabenor.wpt.wptnative.module.find.activity;

import static com.brabenor.wpt.TestHelper.assertWebPage;
import static com.brabenor.wpt.TestHelper.logIn;
import static com.brabenor.wpt.TestHelper.nextStarted;
import static com.brabenor.wpt.TestHelper.query;
import static com.brabenor.wpt.TestHelper.text;
import static com.brabenor.wpt.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.im.chat.JumpRouter;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.module.find.FindTab;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class CollectorActivityTest extends FindTab {

    /**
     * List endpoint shared by every section screen; awaitSection filters its requests by typeCode.
     */
    private static final String PATH = "/app/v1.0/college/proclamation-l";

    @Test
    public void listsArticlesLoadsMoreAndPutsThemUpAndDown() throws Exception {
        logIn();
        CollectorActivity collector = openFromFind(R.id.rv_hidden, 1, CollectorActivity.class);
        RecordedRequest first = awaitRequest(PATH, 1);
        // Empty page on the first load; the next page sends the cursor from the response, c2
        // below.
        assertEquals("", query(first, "page"));
        assertEquals("H0300", query(first, "typeCode"));
        assertEquals("收藏说", title(collector));

        // 第 0 行是顶部留白
        RecyclerView list = collector.findViewById(R.id.recyclerView);
        // Row 0 is the top spacer, so art1 is in row 1 and art2 in row 2.
        View up = row(list, 1);
        assertEquals("如何看瓷器", text(up, R.id.tv_title));
        assertEquals("入门", text(up, R.id.tv_content));
        assertEquals("2023年11月15日", text(up, R.id.tv_date));
        // 编辑模式: 本栏目的文章可下架, 别的可上架
        assertEquals("下架", text(up, R.id.tv_edit));
        View down = row(list, 2);
        assertEquals("上架", text(down, R.id.tv_edit));

        // Tapping 上架 on the second article opens a confirmation; tv_second confirms and sends the
        // edit with the article uri, the section code and direction "up".
        down.findViewById(R.id.tv_edit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认上架吗", text(confirm.findViewById(R.id.cardView), R.id.tv_first));
        confirm.findViewById(R.id.tv_second).performClick();
        RecordedRequest edit = awaitRequest("/app/v1.0/college/expert-edit-l", 1);
        assertEquals("art2", query(edit, "uri"));
        assertEquals("H0300", query(edit, "typeCode"));
        assertEquals("up", query(edit, "type"));
        // Success shows a new dialog, so the wait requires a showing dialog other than the
        // confirmation to avoid reading the old one.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The result dialog's title is found through the root view of its tv_cancel.
        assertEquals("操作成功", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).getRootView(), R.id.tv_title));
        // After success the button in row 2 has flipped to 下架.
        assertEquals("下架", text(row(list, 2), R.id.tv_edit));

        assertWebPage(UrlConfig.articleDetailPrefix + "art1", click(row(list, 1)));
        scrollToEnd(list);
        // Scrolling to the end requests the next page with cursor c2.
        assertEquals("c2", query(awaitRequest(PATH, 2), "page"));
    }

    @Test
    public void expertAndNoticeListTheirOwnSections() throws Exception {
        logIn();
        openFindTab();
        // 网页里跳 "专家说"
        JumpRouter.handleUrl(main.get(), new WebView(main.get()), UrlConfig.nativeExpertH0200Url);
        ExpertActivity expert = launch(ExpertActivity.class, nextStarted());
        awaitSection("H0200");
        assertEquals("专家说", title(expert));

        // Row 0 of the hidden list opens the notice screen, section H0500.
        WPTNoticeActivity notice = launch(WPTNoticeActivity.class, click(row(list(R.id.rv_hidden), 0)));
        awaitSection("H0500");
        assertEquals("星河公告", title(notice));
    }

    /**
     * Polls until any recorded list request carries the given typeCode; requests for other
     * sections are ignored.
     */
    private void awaitSection(final String typeCode) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (RecordedRequest request : requests(PATH)) {
                    if (typeCode.equals(query(request, "typeCode"))) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.iv_top_title)).getText().toString();
    }
}
