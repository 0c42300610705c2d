/*
 * Opens the large-image viewer in two ways, through ScreenTest's host, start, click and await
 * helpers. In one, a ShopHeadView is clicked. In the other, WebviewActivity.openImageViewer is
 * called. Each test then checks the pager and the index and action labels, and follows the action
 * to its effect.
 */
package com.brabenor.wpt.wptnative.view.zoomviewpager;

import static com.brabenor.wpt.TestHelper.nextStarted;
import static com.brabenor.wpt.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.wptnative.module.ScreenTest;
import com.brabenor.wpt.wptnative.module.webview.WebviewActivity;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.view.ShopHeadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

import uk.co.senab.photoview.PhotoView;

/**
 * 看大图: 店铺头像打开一张图可保存; 网页按它传的列表 (逗号分隔或 JSON 数组) 和序号打开, 按标志分享或保存.
 */
@RunWith(RobolectricTestRunner.class)
public class VpZoomActivityTest extends ScreenTest {

    @Override
    protected String data() {
        return "shopinfo";
    }

    /**
     * tv_index shows "current/total" with a 1-based current; tv_action shows the action label.
     */
    private static void assertViewer(VpZoomActivity zoom, String index, String action) {
        assertEquals(index, ((TextView) zoom.findViewById(R.id.tv_index)).getText().toString());
        assertEquals(action, ((TextView) zoom.findViewById(R.id.tv_action)).getText().toString());
    }

    @Test
    public void shopHeadOpensItsImageToSave() throws Exception {
        Activity host = host();
        ShopHeadView head = new ShopHeadView(host);
        // The head image comes from the server, so the viewer's save action fetches it from there
        // again.
        head.loadShopImage(server.url() + "/img/head/w/96", host);
        click(head.findViewById(R.id.iv_shop));
        VpZoomActivity zoom = start(VpZoomActivity.class, nextStarted());
        ViewPager pager = (ViewPager) zoom.findViewById(R.id.vp_zoom);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0) instanceof PhotoView);
        assertViewer(zoom, "1/1", "保存图片");
        click(zoom.findViewById(R.id.tv_action));
        // Saving downloads the image once more, so one request to /img/head is awaited.
        awaitRequest("/img/head", 1);
        // 存好的图交给相册扫描
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Succeeds once a media-scanner broadcast points at a file of 300 bytes, the size
                // the test expects of the saved image.
                for (Intent intent : shadowOf(MyApp.getInstance()).getBroadcastIntents()) {
                    if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) {
                        return new File(intent.getData().getPath()).length() == 300;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void webPageListsOpenAtTheirImageToShareOrSave() throws Exception {
        WebNavigator.getInstance().open(host(), server.url() + "/uri/sale1");
        WebviewActivity web = start(WebviewActivity.class, nextStarted());
        // A comma list of three with index "1" opens at the second item, shown as "2/3"; flag "1"
        // makes the action a share.
        web.openImageViewer("b", "a,b,c", "1");
        VpZoomActivity zoom = start(VpZoomActivity.class, nextStarted());
        assertEquals(1, ((ViewPager) zoom.findViewById(R.id.vp_zoom)).getCurrentItem());
        assertViewer(zoom, "2/3", "分享");
        click(zoom.findViewById(R.id.tv_action));
        awaitDialog(R.id.ll_share_save);

        // A JSON array of two with flag "0": the viewer opens at "a", shown as "1/2", and offers
        // saving instead.
        web.openImageViewer("a", "[\"a\",\"b\"]", "0");
        assertViewer(start(VpZoomActivity.class, nextStarted()), "1/2", "保存图片");
    }
}
