/*
 * Opens the sale records screen the way a web link does, by letting JumpRouter handle baseUrl +
 * "/unitary/record" from a bare BaseActivity and starting the intent it produced, then checks how
 * unsold and dealt rows are shown, that paging sends the page cursor back, and which page each row
 * opens. The server answers from the media resources folder.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import static com.brabenor.wpt.wptnative.module.workrelease.activity.MusicSelectionActivityTest.rows;
import static com.brabenor.wpt.wptnative.module.workrelease.activity.MusicSelectionActivityTest.text;
import static com.brabenor.wpt.wptnative.module.workrelease.activity.VideoSelectActivityTest.child;
import static com.brabenor.wpt.wptnative.module.workrelease.activity.WorkReleaseActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.im.chat.JumpRouter;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OnePieceRecordActivityTest {

    @Test
    public void theRecordsShowEachSalesOutcomeAndOpenItsPage() throws Exception {
        final StubServer server = StubServer.start(new File("src/test/resources/media"));
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The route is the only way this test reaches the screen, so it checks that the link maps
        // to OnePieceRecordActivity.
        JumpRouter.handleUrl(host, new WebView(host), AppConfig.baseUrl + "/unitary/record");
        OnePieceRecordActivity activity = Robolectric.buildActivity(OnePieceRecordActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final RecyclerView records = activity.findViewById(R.id.rv_record);
        // Waiting for two rows means the first page has answered and both kinds of record are
        // bound.
        await(() -> rows(records) >= 2);

        // unsold: no price, the time it went unsold; dealt: the price and the end
        assertEquals("青花碗", text(records, 0, R.id.tv_title));
        assertEquals("流拍", text(records, 0, R.id.tv_orderState));
        // An unsold record shows an empty price field.
        assertEquals("", text(records, 0, R.id.tv_price));
        assertTrue(text(records, 0, R.id.tv_time).startsWith("流拍时间："));
        assertEquals("交易完成", text(records, 1, R.id.tv_orderState));
        // A dealt record shows its amount with the yuan sign and thousands separator.
        assertEquals("成交金额：¥ 1,200", text(records, 1, R.id.tv_price));
        assertTrue(text(records, 1, R.id.tv_time).startsWith("截拍时间："));

        // the next page follows the cursor the server gave (the stand-in answers every page alike)
        await(() -> server.last("/app/v1.0/unitary/get-record-list-l").getRequestUrl().queryParameter("page") != null);
        // The page value sent with the next request is the cursor p2 from the previous answer.
        assertEquals("p2", server.last("/app/v1.0/unitary/get-record-list-l").getRequestUrl().queryParameter("page"));

        // the unsold one opens its sale, the dealt one its order
        child(records, 0).performClick();
        // Tapping the unsold row opens the sale page on the server's url with path /uri/s1.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(AppConfig.targetUrlKey).startsWith(server.url() + "/uri/s1"));
        child(records, 1).performClick();
        // Tapping the dealt row opens its order detail page on the server's url with path
        // /my/orderdetail/s2.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(AppConfig.targetUrlKey).startsWith(server.url() + "/my/orderdetail/s2"));
    }
}
