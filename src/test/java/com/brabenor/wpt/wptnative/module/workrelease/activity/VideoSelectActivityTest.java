/*
 * Covers the two ways the item editor gets a video: picking one from the media store and recording
 * one with the camera. Both tests start with openEditor, which opens WorkReleaseActivity and waits
 * for its two startup requests. They then call chooseVideoSource, which taps the grid's last slot
 * and a source in the dialog and returns the intent that was launched. The picked-video test
 * follows the music screen's intent back into the editor and checks the upload token request and
 * the upload form. The camera test checks the capture intent and the hand-off to the music screen.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import static com.brabenor.wpt.wptnative.module.workrelease.activity.WorkReleaseActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.model.WorksModel;
import com.brabenor.wpt.wptnative.module.workrelease.adapter.WorksAdapter;
import com.evrenor.library.util.StorageUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoSelectActivityTest {

    /**
     * Serves the "media" fixtures; the editor's startup requests, the upload token and the upload
     * itself all come here.
     */
    private StubServer server;
    /**
     * Set by openEditor, which both tests call; tearDown walks the editor through the rest of its
     * lifecycle.
     */
    private ActivityController<WorkReleaseActivity> controller;

    @Before
    public void setUp() {
        server = StubServer.start(new File("src/test/resources/media"));
        // Clears the common preferences so values stored by earlier tests do not reach the editor.
        SPUtils.getInstance("wpt_file_common").clear();
        // Granted up front so the camera, audio and storage permission checks pass without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    static View child(RecyclerView list, int position) {
        // Robolectric does not lay views out by itself; measuring and then laying out in a fixed
        // 1080 by 4000 box makes the layout manager create the row views, otherwise
        // findViewByPosition finds nothing.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static File file(String name, String content) throws Exception {
        // The file lives in the app's cache directory, so its path is a real file the screens can
        // open; FileOutputStream replaces any earlier file of the same name.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /**
     * The music screen as it was opened, and the short-video editor's save callbacks as the SDK
     * sends them (its stand-in has no engine): what the music screen then opens.
     */
    static Intent musicMade(Intent music, File made) {
        MusicAddActivity musicAdd = Robolectric.buildActivity(MusicAddActivity.class, music).setup().get();
        // Progress is reported first and then the saved path, the order in which the editor's
        // callbacks arrive.
        musicAdd.onProgressUpdate(1f);
        musicAdd.onSaveVideoSuccess(made.getPath());
        // getNextStartedActivity also removes the intent from the shadow's queue, so each launch
        // is seen once.
        return shadowOf(musicAdd).getNextStartedActivity();
    }

    /** A new auction item, once the editor has loaded what it needs. */
    private List<WorksModel> openEditor() throws Exception {
        controller = Robolectric.buildActivity(WorkReleaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkReleaseActivity.class)).setup();
        // both answered and handed to the main thread (isVerified decides the video slot's dialog)
        await(() -> server.last("/app/v1.0/salemanage/goods-publish-l") != null
                && server.last("/app/v1.0/music/get-music-init") != null
                && OkHttpUtils.client().dispatcher().runningCallsCount() == 0);
        // Running the main looper's queued work applies those posted callbacks before the grid's
        // data is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter's list is returned and watched by the caller, which polls it for the video
        // slot's later change.
        return ((WorksAdapter) ((RecyclerView) controller.get().findViewById(R.id.rv_works)).getAdapter()).getData();
    }

    /** Taps the video slot and the source: tv_first records, tv_second picks a video. */
    private Intent chooseVideoSource(int source) throws Exception {
        final WorkReleaseActivity editor = controller.get();
        RecyclerView grid = editor.findViewById(R.id.rv_works);
        // The video slot is the grid's last item; its spec area opens the source dialog.
        child(grid, grid.getAdapter().getItemCount() - 1).findViewById(R.id.ll_works_spec).performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        // The launch may come after the click returns, so the test polls with peek, which leaves
        // the intent queued, and then takes it.
        await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        return shadowOf(editor).getNextStartedActivity();
    }

    @Test
    public void aPickedVideoGetsItsMusicAndIsUploadedToQiniuForTheItem() throws Exception {
        File clip = file("clip.mp4", "video-bytes");
        // One stub media row: the clip's path and a duration of 65000 ms.
        MediaStoreProvider.put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION},
                new Object[]{clip.getPath(), 65000});
        final List<WorksModel> works = openEditor();
        Intent pick = chooseVideoSource(R.id.tv_second);
        VideoSelectActivity select = Robolectric.buildActivity(VideoSelectActivity.class, pick).setup().get();
        View cell = child((RecyclerView) select.findViewById(R.id.rv_video), 0);
        // 65000 ms is 65 seconds, which is 1 minute and 5 seconds, shown as "01:05".
        assertEquals("01:05", ((TextView) cell.findViewById(R.id.tv_video_time)).getText().toString());
        cell.performClick();
        Intent music = shadowOf(select).getNextStartedActivity();
        assertEquals(MusicAddActivity.class.getName(), music.getComponent().getClassName());
        assertEquals(clip.getPath(), music.getStringExtra("videoPath"));
        // The picker hands the path on and closes itself.
        assertTrue(select.isFinishing());

        // the made video goes back to the editor that the video slot named
        Intent back = musicMade(music, clip);
        assertEquals(WorkReleaseActivity.class.getName(), back.getComponent().getClassName());
        // Delivered to the running editor as a new intent, not as a fresh activity.
        controller.newIntent(back);

        // The token fetch and upload run off the main thread, so the test polls until the last
        // slot's type becomes 2.
        await(() -> works.get(works.size() - 1).getType() == 2);
        // v1.mp4 is the id the editor keeps for the uploaded video.
        assertEquals("v1.mp4", works.get(works.size() - 1).getServerId());
        assertNotNull(server.last("/app/v1.0/qiniu/upload-token"));
        // The upload goes to the stub server's root path, so the upload host also points at the
        // stub.
        RecordedRequest upload = server.last("/");
        assertEquals("POST", upload.getMethod());
        String form = upload.getBody().readUtf8();
        // The form must carry the token from the upload-token answer unchanged, along with the
        // file's bytes.
        assertTrue(form, form.contains("ak:sign:eyJzY29wZSI6IndwdCIsImRlYWRsaW5lIjo0MTAyNDQ0ODAwfQ=="));
        assertTrue(form, form.contains("video-bytes"));
    }

    @Test
    public void aVideoRecordedWithTheCameraGoesToTheMusicScreen() throws Exception {
        // StorageUtils fixed its paths when it first loaded, maybe in an earlier test's storage
        new File(StorageUtils.rootDirectory).mkdirs();
        // StorageUtils fixed its root when its class loaded; pointing external storage at that
        // root's parent makes Robolectric's storage agree with it.
        ShadowEnvironment.setExternalStorageDirectory(new File(StorageUtils.rootDirectory).getParentFile().toPath());
        // FileProvider keeps the roots it read first in a static cache, maybe in an earlier test's storage
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        openEditor();
        Intent record = chooseVideoSource(R.id.tv_first);
        VideoRecordActivity recorder = Robolectric.buildActivity(VideoRecordActivity.class, record).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(recorder).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        // The recorder caps the capture at 15 seconds.
        assertEquals(15, camera.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        // the camera writes the video where it was told to
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a FileProvider content URI under the app's provider authority, not a plain
        // file path.
        assertEquals("com.brabenor.wpt.provider", output.getAuthority());
        assertTrue(output.getPath(), output.getPath().endsWith("/wpt/video_record.mp4"));
        // The shadow camera writes nothing, so the test writes one byte to the target path itself
        // before reporting success.
        try (OutputStream out = new FileOutputStream(StorageUtils.videoRecordPath)) {
            out.write(1);
        }
        // Delivers the capture result with RESULT_OK, as if the camera app had returned.
        shadowOf(recorder).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent music = shadowOf(recorder).getNextStartedActivity();
        assertEquals(MusicAddActivity.class.getName(), music.getComponent().getClassName());
        assertEquals(StorageUtils.videoRecordPath, music.getStringExtra("videoPath"));
        // The recorded file is still in place when the music screen is opened with its path.
        assertTrue(new File(StorageUtils.videoRecordPath).isFile());
        assertTrue(recorder.isFinishing());
    }
}
