/*
 * Runs the music-adding screen opened for a picked video: its theme popup, the download of a theme
 * into the music folder, the two volume bars, closing the popup and an export that fails here with
 * a toast. The static open helper, used by other tests too, first builds WorkReleaseActivity and
 * waits for its get-music-init request so the themes are loaded before MusicAddActivity starts,
 * idling the main looper between the steps. setUp clears the "wpt_file_common" preferences so no
 * earlier choice is remembered.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import static com.brabenor.wpt.TestHelper.toasted;
import static com.brabenor.wpt.wptnative.module.workrelease.activity.VideoSelectActivityTest.child;
import static com.brabenor.wpt.wptnative.module.workrelease.activity.VideoSelectActivityTest.file;
import static com.brabenor.wpt.wptnative.module.workrelease.activity.WorkReleaseActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.R;
import com.evrenor.library.util.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MusicAddActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start(new File("src/test/resources/media"));
        SPUtils.getInstance("wpt_file_common").clear();
    }

    /** The music screen as a picked video opens it, once the editor has fetched the themes. */
    static MusicAddActivity open(StubServer server, File clip) throws Exception {
        Robolectric.buildActivity(WorkReleaseActivity.class).setup();
        // The editor's initial music request must have been made before the music screen is
        // opened.
        await(() -> server.last("/app/v1.0/music/get-music-init") != null);
        // Lets the editor finish handling that answer on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicAddActivity.class).putExtra("videoPath", clip.getPath());
        MusicAddActivity activity = Robolectric.buildActivity(MusicAddActivity.class, intent).setup().get();
        // Idling lets the screen show its popup, which the test then finds as the latest popup
        // window.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aThemeIsDownloadedAndMixedInAndTheExportReportsTheMissingEngine() throws Exception {
        File cached = new File(StorageUtils.musicDirectory, "music7.mp3");
        // Deleting the cached file first means the file check below proves the download happened
        // in this test.
        cached.delete();
        MusicAddActivity activity = open(server, file("clip.mp4", "video"));

        // the popup opens by itself: no music, the picker, then the server's themes
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView themes = popup.getContentView().findViewById(R.id.rv_music);
        SeekBar videoBar = popup.getContentView().findViewById(R.id.sb_video);
        SeekBar musicBar = popup.getContentView().findViewById(R.id.sb_music);
        assertEquals(3, themes.getAdapter().getItemCount());
        assertEquals("古风", ((TextView) child(themes, 2).findViewById(R.id.tv_typename)).getText().toString());
        // Before any choice the video volume is full at 100 and the music volume at 0.
        assertEquals(100, videoBar.getProgress());
        assertEquals(0, musicBar.getProgress());

        // a theme is downloaded once into the music folder and raises the music to half
        child(themes, 2).performClick();
        // The music bar moves to 50 at once, while the file arrives later, hence the wait on it.
        assertEquals(50, musicBar.getProgress());
        await(() -> cached.isFile());
        // The file content matches the theme's bytes as the server answered them.
        assertEquals("ID3-theme-7", new String(java.nio.file.Files.readAllBytes(cached.toPath()), "UTF-8"));
        // The chosen theme shows its selection marker.
        assertEquals(View.VISIBLE, child(themes, 2).findViewById(R.id.view_selback).getVisibility());

        // no music mutes it again
        child(themes, 0).performClick();
        assertEquals(0, musicBar.getProgress());
        // Choosing the first row also clears the marker from the theme.
        assertEquals(View.GONE, child(themes, 2).findViewById(R.id.view_selback).getVisibility());

        // closing the popup brings back its button
        popup.getContentView().findViewById(R.id.iv_close_dialog).performClick();
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_open_music).getVisibility());

        // the export: there is no media engine here, so the editor reports failure
        activity.findViewById(R.id.tv_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toasted("配乐失败"));
        // After the failure no next screen is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
