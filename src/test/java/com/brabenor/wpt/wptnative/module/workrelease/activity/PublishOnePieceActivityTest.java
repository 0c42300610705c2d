/*
 * Publishes a one-piece item with a video against a local server over a given data folder.
 * openAndAddVideo opens PublishOnePieceActivity the way a web link does through JumpRouter, checks
 * that the video slot starts VideoSelectActivity, and feeds a made clip back as a new intent via
 * VideoSelectActivityTest.musicMade. One test waits for the upload to finish and then publishes
 * the item. The other uses data without an upload token and checks that the slot stays empty.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import static com.brabenor.wpt.TestHelper.assertThreadsEnd;
import static com.brabenor.wpt.TestHelper.threads;
import static com.brabenor.wpt.TestHelper.toasted;
import static com.brabenor.wpt.wptnative.module.workrelease.activity.VideoSelectActivityTest.child;
import static com.brabenor.wpt.wptnative.module.workrelease.activity.VideoSelectActivityTest.file;
import static com.brabenor.wpt.wptnative.module.workrelease.activity.WorkReleaseActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.im.chat.JumpRouter;
import com.brabenor.wpt.wptnative.model.WorksModel;
import com.brabenor.wpt.wptnative.module.workrelease.adapter.WorksAdapter;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PublishOnePieceActivityTest {

    private StubServer server;
    private ActivityController<PublishOnePieceActivity> controller;
    private List<WorksModel> works;

    /** Opens the screen as the page does, then brings a picked video back to it through the music screen. */
    private void openAndAddVideo(String data) throws Exception {
        server = StubServer.start(new File(data));
        SPUtils.getInstance("wpt_file_common").clear();
        // Storage permissions are granted up front, as the video path below reads and writes
        // files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        JumpRouter.handleUrl(host, new WebView(host), AppConfig.baseUrl + "/unitary/saleEdit");
        // The intent JumpRouter started on the host is the one the screen is built from, so its
        // extras are those a page link produces.
        controller = Robolectric.buildActivity(PublishOnePieceActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        final PublishOnePieceActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.rv_works);
        // works is the adapter's data list, read again later to see the video slot change as the
        // upload proceeds.
        works = ((WorksAdapter) grid.getAdapter()).getData();

        // Slot 0 opens a choice dialog whose second option starts the video picker, possibly after
        // a posted step, hence the wait.
        child(grid, 0).findViewById(R.id.ll_works_spec).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(VideoSelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        File clip = file("clip.mp4", "video-bytes");
        Intent music = new Intent(activity, MusicAddActivity.class).putExtra("videoPath", clip.getPath());
        // musicMade plays the music screen's part and returns the intent that brings the clip
        // back, addressed to PublishOnePieceActivity.
        Intent back = VideoSelectActivityTest.musicMade(music, clip);
        assertEquals(PublishOnePieceActivity.class.getName(), back.getComponent().getClassName());
        // Delivered with newIntent because the screen is still open and receives the clip on top
        // of itself.
        controller.newIntent(back);
    }

    @Test
    public void anItemIsPublishedWithItsUploadedVideoAndItsSaleIsThenSetOnThePage() throws Exception {
        // Threads named videoypload_task that are already alive are noted first, so
        // assertThreadsEnd checks only those this upload starts.
        Set<Thread> uploadThreads = threads("videoypload_task");
        openAndAddVideo("src/test/resources/media");
        PublishOnePieceActivity activity = controller.get();
        // the music screen's themes were fetched and stored
        await(() -> SPUtils.getInstance("wpt_file_common").getString("sp_music_init_key").contains("古风"));
        // The slot's type turns to 2 once the upload is done, and v1.mp4 becomes its server id.
        await(() -> works.get(0).getType() == 2);
        assertEquals("v1.mp4", works.get(0).getServerId());
        // the upload's thread ends with it
        assertThreadsEnd("videoypload_task", uploadThreads);

        // the description is needed first
        activity.clickRightBtn();
        // Without a description, clicking publish sends nothing.
        assertNull(server.last("/app/v1.0/unitary/to-goods-publish-l"));
        ((EditText) activity.findViewById(R.id.et_works_content)).setText("清代铜镜");
        activity.clickRightBtn();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String form = server.last("/app/v1.0/unitary/to-goods-publish-l").getBody().readUtf8();
        // The body is read raw, so each field is matched in URL-encoded form.
        assertTrue(form, form.contains("video=v1.mp4"));
        assertTrue(form, form.contains("imgList=%5B%5D"));
        assertTrue(form, form.contains("content=%E6%B8%85%E4%BB%A3%E9%93%9C%E9%95%9C"));
        String page = shadowOf(activity).getNextStartedActivity().getStringExtra(AppConfig.targetUrlKey);
        // The sale settings page opens with goodsId u1 from the publish answer, and the editor
        // finishes.
        assertTrue(page, page.startsWith(server.url() + "/webApp/unitary/saleSetting?goodsId=u1"));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void withoutAnUploadTokenTheVideoIsNotUploaded() throws Exception {
        openAndAddVideo("src/test/resources/media-notoken");
        // The token request is awaited first, then the looper is idled so the failure toast posted
        // for its answer gets shown.
        await(() -> server.last("/app/v1.0/qiniu/upload-token") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toasted("上传凭证获取失败"));
        assertNull(server.last("/"));
        // The video slot keeps its add icon, so no video was taken in.
        assertEquals(R.mipmap.add_video_icon, works.get(0).getWorksResId());
        // This class has no tearDown, so each test destroys its own screen.
        controller.pause().stop().destroy();
    }
}
