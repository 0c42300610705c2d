/*
 * Exercises the music picker end to end: its recommended and themed lists loaded from a local
 * server, the device's music read from a MediaStoreProvider table, and clipping a chosen mp3 to
 * the video's length in AudioMakeActivity. The clip's result is then passed back through the
 * picker to the music screen and shows up in the recently used list. page() switches a pager tab,
 * runs the main looper two simulated seconds and returns that page's list; rows() and text() read
 * the list back. audio() registers, with Robolectric's media shadows, a duration and an MPEG track
 * for a path, so the app can measure and read files that hold no real audio.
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

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.model.MusicBean;
import com.brabenor.wpt.wptnative.module.workrelease.util.MusicHistory;
import com.evrenor.library.util.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MusicSelectionActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        // The server serves the media data folder; the recommended and theme lists below are
        // filled from its answers.
        server = StubServer.start(new File("src/test/resources/media"));
        SPUtils.getInstance("wpt_file_common").clear();
        // MusicHistory is a singleton whose list outlives a test, and the recent tab shows that
        // list, so it is emptied along with the preference file.
        MusicHistory.getInstance().getMusicList().clear();
        // the app makes its folders when it starts, on storage that a test may not have yet
        new File(StorageUtils.musicDirectory).mkdirs();
    }

    /** The list of one page, once it has been shown and loaded. */
    static RecyclerView page(MusicSelectionActivity picker, int index) {
        ViewPager pager = picker.findViewById(R.id.view_pager);
        // Switching tabs starts the page's loading, and the two simulated seconds below let any
        // delayed part of it run.
        pager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // instantiateItem is used only to reach the fragment the adapter has for this index, whose
        // view holds rv_music.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        return fragment.getView().findViewById(R.id.rv_music);
    }

    static int rows(RecyclerView list) {
        // Counts the adapter's data list rather than laid-out children, so rows that are off
        // screen still count.
        return ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) child(list, position).findViewById(id)).getText().toString();
    }

    /** An audio file that the media framework reads: its length and its mp3 frames. */
    static void audio(String path, long millis, String frames) {
        // The duration is given as a string of milliseconds, the form MediaMetadataRetriever
        // reports it in.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_MPEG);
        // The frames string's bytes become the track's sample data; "0123456789" gives 10 bytes,
        // which the test later finds as the trimmed file's length.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, frames.getBytes());
    }

    @Test
    public void leavingWithinASecondOfOpeningTheDevicesMusicDoesNotCrash() throws Exception {
        // Tab 2 is the device's music. A single idle starts its loading, then the activity is torn
        // down before the two seconds pass, so loading that finishes after destroy must not touch
        // the dead screen; the test passes if nothing throws.
        ActivityController<MusicSelectionActivity> picker = Robolectric.buildActivity(MusicSelectionActivity.class).setup();
        ((ViewPager) picker.get().findViewById(R.id.view_pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        picker.pause().stop().destroy();
        // Runs the delayed work after destroy, which is where a crash would surface.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aLocalMp3IsClippedToTheVideosLengthRememberedAndReturnedToTheMusicScreen() throws Exception {
        File clip = file("clip.mp4", "video");
        // The video is 15000 ms and the song 60000 ms, so a clip as long as the video can start
        // anywhere from 0 to 45000 ms.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        File song = file("song.mp3", "");
        audio(song.getPath(), 60000, "0123456789");
        // the first column is the one Mp3Scanner reads the id from
        MatrixCursor music = MediaStoreProvider.put(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"", MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.IS_MUSIC},
                new Object[]{1, "铃声", "系统", 60000, 1, "/sdcard/ring.mp3", "铃声", 3, 0},
                new Object[]{2, "山水", "佚名", 60000, 3, song.getPath(), "古曲", 2, 1},
                new Object[]{3, "提示音", "系统", 3000, 1, "/sdcard/tip.mp3", "提示", 4, 1});

        // the music screen's "音乐" entry opens the picker with the video
        MusicAddActivity musicAdd = MusicAddActivityTest.open(server, clip);
        // The music screen's themes are in its latest popup, and position 1 is the entry that
        // opens the picker for a result, carrying the video path.
        RecyclerView themes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_music);
        child(themes, 1).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(musicAdd).getNextStartedActivityForResult();
        assertEquals(clip.getPath(), toPicker.intent.getStringExtra("videoPath"));
        MusicSelectionActivity picker = Robolectric.buildActivity(MusicSelectionActivity.class, toPicker.intent).setup().get();
        TabLayout tabs = picker.findViewById(R.id.tab_layout);
        // Four tabs: page 0 recommended, 1 recent, 2 the device's music and 3 a theme named 古风.
        assertEquals(4, tabs.getTabCount());
        assertEquals("古风", tabs.getTabAt(3).getText().toString());

        // recommended first, from the server, paged after the last id (the stand-in server
        // answers every page alike); a theme's page asks for that theme's list
        final RecyclerView recommended = page(picker, 0);
        // The list fills asynchronously from the server, so rows are awaited before reading.
        await(() -> rows(recommended) > 1);
        assertEquals("春江花月夜", text(recommended, 0, R.id.music_name));
        assertEquals("9", server.last("/app/v1.0/music/get-recommend-list").getRequestUrl().queryParameter("lastId"));
        final RecyclerView theme = page(picker, 3);
        await(() -> rows(theme) > 0);
        // The theme page requests its list by categoryId, here 7.
        assertEquals("7", server.last("/app/v1.0/music/get-list").getRequestUrl().queryParameter("categoryId"));

        // the device's music: only music, and not the shortest
        RecyclerView local = page(picker, 2);
        // Of the three cursor rows only the second is shown: the first has IS_MUSIC 0, and the
        // third at 3000 ms is the shortest.
        assertEquals(1, rows(local));
        // MediaStoreProvider hands a table out once, removing it on query, and the picker must
        // close the cursor it received.
        assertTrue(music.isClosed());
        assertEquals("山水", text(local, 0, R.id.music_name));
        assertEquals("佚名", text(local, 0, R.id.music_author));
        child(local, 0).performClick();
        ShadowActivity.IntentForResult toClip = shadowOf(picker).getNextStartedActivityForResult();
        MusicBean chosen = toClip.intent.getParcelableExtra("musicBean");
        // A device song is marked as not from the network, and its mp3 path is the file itself.
        assertFalse(chosen.isNetwork());
        assertEquals(song.getPath(), chosen.getMp3Path());

        // the clip is as long as the video and starts where the bar is
        AudioMakeActivity maker = Robolectric.buildActivity(AudioMakeActivity.class, toClip.intent).setup().get();
        // The title line joins the album and the artist of the chosen row, 古曲 and 佚名.
        assertEquals("古曲 - 佚名", ((TextView) maker.findViewById(R.id.tv_music_name)).getText().toString());
        SeekBar start = maker.findViewById(R.id.sb_clip);
        // The seek bar's range is song length minus video length: 60000 − 15000 = 45000 ms.
        assertEquals(45000, start.getMax());
        start.setProgress(30000);
        // At progress 30000 the clip runs from 30 s to 30 + 15 = 45 s, shown as 00:30 - 00:45.
        assertEquals("00:30 - 00:45", ((TextView) maker.findViewById(R.id.tv_clip_time)).getText().toString());
        maker.findViewById(R.id.tv_right_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(maker).getResultCode());
        Intent clipped = shadowOf(maker).getResultIntent();
        // The clip is written to the fixed StorageUtils.musicTrimPath, not next to the source
        // song.
        assertEquals(StorageUtils.musicTrimPath, clipped.getStringExtra("audioPath"));
        // the frames read (Robolectric's extractor leaves the buffer where it wrote, so only their
        // number tells)
        assertEquals(10, new File(StorageUtils.musicTrimPath).length());

        // the picker hands it on and closes; the music screen takes it
        shadowOf(picker).receiveResult(toClip.intent, Activity.RESULT_OK, clipped);
        // The picker forwards the clip's result and finishes, so the music screen receives
        // audioPath without dealing with AudioMakeActivity.
        assertTrue(picker.isFinishing());
        assertEquals(StorageUtils.musicTrimPath, shadowOf(picker).getResultIntent().getStringExtra("audioPath"));
        shadowOf(musicAdd).receiveResult(toPicker.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(toasted("音乐设置成功"));
        SeekBar musicBar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sb_music);
        // Setting the music also shows the sb_music bar in the screen's latest popup, at progress
        // 50.
        assertEquals(50, musicBar.getProgress());

        // it is now the recently used one, until deleted there
        MusicSelectionActivity again = Robolectric.buildActivity(MusicSelectionActivity.class, toPicker.intent).setup().get();
        // A fresh picker on the same intent lists the clip under page 1, the recent list, named by
        // its album; it comes from MusicHistory, not from the first picker's state.
        RecyclerView recent = page(again, 1);
        assertEquals(1, rows(recent));
        assertEquals("古曲", text(recent, 0, R.id.music_name));
        // Deleting the row both empties the list and removes the entry from the MusicHistory
        // singleton.
        child(recent, 0).findViewById(R.id.img_delete).performClick();
        assertEquals(0, rows(recent));
        assertTrue(MusicHistory.getInstance().getMusicList().isEmpty());
    }
}
