/*
 * Checks the music clipping screen: a recommended track picked on the selection screen is looked
 * up, its mp3 and lyrics downloaded into the music folder, the lyric line under the clip start
 * highlighted, and the trimmed audio returned as a result or refused with a toast. Durations and
 * tracks come from Robolectric's shadow retriever and extractor, fed per path before the screens
 * start. setUp clears the "wpt_file_common" preferences and creates the music folder so each test
 * starts with no remembered files and a place for downloads.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import static com.brabenor.wpt.TestHelper.toasted;
import static com.brabenor.wpt.wptnative.module.workrelease.activity.MusicSelectionActivityTest.audio;
import static com.brabenor.wpt.wptnative.module.workrelease.activity.MusicSelectionActivityTest.page;
import static com.brabenor.wpt.wptnative.module.workrelease.activity.MusicSelectionActivityTest.rows;
import static com.brabenor.wpt.wptnative.module.workrelease.activity.VideoSelectActivityTest.child;
import static com.brabenor.wpt.wptnative.module.workrelease.activity.VideoSelectActivityTest.file;
import static com.brabenor.wpt.wptnative.module.workrelease.activity.WorkReleaseActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.model.MusicBean;
import com.evrenor.library.util.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AudioMakeActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start(new File("src/test/resources/media"));
        SPUtils.getInstance("wpt_file_common").clear();
        new File(StorageUtils.musicDirectory).mkdirs();
    }

    /**
     * Renders the row at that index through the adapter with no recycled view and reads its text
     * color, so a test can see which line is highlighted.
     */
    private static int lineColor(ListView lyrics, int line) {
        return ((TextView) lyrics.getAdapter().getView(line, null, lyrics)).getCurrentTextColor();
    }

    @Test
    public void aPlatformMusicIsLookedUpAndDownloadedWithItsLyricsAndTheLineAtTheClipStartStandsOut() throws Exception {
        File clip = file("clip.mp4", "video");
        // The clip's 15-second duration is registered by path before the selection screen reads
        // it.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        File mp3 = new File(StorageUtils.musicDirectory, "9.mp3");
        // Deleting the mp3 first means the file check below proves it was downloaded during this
        // test.
        mp3.delete();
        // The 60-second duration is registered for the path the download will write to, before the
        // file exists.
        ShadowMediaMetadataRetriever.addMetadata(mp3.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");

        // a recommended music is chosen by its id only
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicSelectionActivity.class).putExtra("videoPath", clip.getPath());
        MusicSelectionActivity picker = Robolectric.buildActivity(MusicSelectionActivity.class, intent).setup().get();
        final RecyclerView recommended = page(picker, 0);
        // The first rows appear only after the recommended list has answered.
        await(() -> rows(recommended) > 0);
        child(recommended, 0).performClick();
        Intent toClip = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertTrue(((MusicBean) toClip.getParcelableExtra("musicBean")).isNetwork());

        // The clipping screen is started with the intent the selection screen produced, so it gets
        // the same music bean.
        AudioMakeActivity maker = Robolectric.buildActivity(AudioMakeActivity.class, toClip).setup().get();
        final ListView lyrics = maker.findViewById(R.id.lv_lrc);
        // Three lines in the adapter mean the lyrics file has been downloaded and parsed.
        await(() -> lyrics.getAdapter().getCount() == 3);
        // The id 9 sent in the lookup is the one that names the 9.mp3 and 9.lrc files checked
        // next.
        assertEquals("9", server.last("/app/v1.0/music/get-music-info").getRequestUrl().queryParameter("musicId"));
        assertTrue(mp3.isFile());
        assertTrue(new File(StorageUtils.musicDirectory, "9.lrc").isFile());
        assertEquals("春江花月夜 - 民乐团", ((TextView) maker.findViewById(R.id.tv_music_name)).getText().toString());
        int highlight = maker.getResources().getColor(R.color.color_58c9ff);
        // With the clip starting at 0, the first lyric line carries the highlight color.
        assertEquals(highlight, lineColor(lyrics, 0));

        // the line being sung where the clip starts
        ((SeekBar) maker.findViewById(R.id.sb_clip)).setProgress(25000);
        // Moving the clip start to 25000 moves the highlight to the second line and takes it off
        // the first.
        assertEquals(highlight, lineColor(lyrics, 1));
        assertFalse(highlight == lineColor(lyrics, 0));
        assertEquals("海上明月共潮生", ((TextView) lyrics.getAdapter().getView(1, null, lyrics)).getText().toString());
    }

    @Test
    public void theAudioOfAFileWhoseVideoTrackComesAfterItIsClipped() throws Exception {
        File song = file("song.mp4", "");
        // The song gets a 60-second duration and ten bytes of audio data, the same ten bytes the
        // trimmed file must hold below.
        audio(song.getPath(), 60000, "0123456789");
        MediaFormat video = new MediaFormat();
        video.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        // The video track is added after the audio one, so the clip must pick the audio track even
        // though it is not the only track.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(song.getPath()), video, "video".getBytes());
        MusicBean local = new MusicBean();
        local.setMp3Path(song.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioMakeActivity.class).putExtra("musicBean", local);
        AudioMakeActivity maker = Robolectric.buildActivity(AudioMakeActivity.class, intent).setup().get();
        maker.findViewById(R.id.tv_right_btn).performClick();
        // Pressing the right button writes the clip to musicTrimPath and returns that path under
        // "audioPath".
        assertEquals(StorageUtils.musicTrimPath, shadowOf(maker).getResultIntent().getStringExtra("audioPath"));
        // All ten bytes of the audio data end up in the trimmed file.
        assertEquals(10, new File(StorageUtils.musicTrimPath).length());
    }

    @Test
    public void aClipThatCannotBeWrittenIsNotReturned() throws Exception {
        File song = file("song.mp3", "");
        audio(song.getPath(), 60000, "0123456789");
        MusicBean local = new MusicBean();
        local.setMp3Path(song.getPath());
        File trim = new File(StorageUtils.musicTrimPath);
        trim.delete();
        // A directory in place of the trim file makes writing the clip fail.
        trim.mkdirs();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioMakeActivity.class).putExtra("musicBean", local);
            AudioMakeActivity maker = Robolectric.buildActivity(AudioMakeActivity.class, intent).setup().get();
            maker.findViewById(R.id.tv_right_btn).performClick();
            // The failure is reported with a toast and the screen stays open, so no path is
            // returned.
            assertTrue(toasted("音乐剪辑失败"));
            assertFalse(maker.isFinishing());
        } finally {
            // The directory is removed even if an assertion fails, so later tests can write the
            // trim file.
            trim.delete();
        }
    }
}
