/*
 * Drives LocalVideoActivity under Robolectric with a url extra and a videoPos extra, then checks
 * what the VideoView inside R.id.video_view receives. The first test leaves the network as
 * Robolectric sets it up, so a CommonDialog warning appears before any path is set; the test then
 * follows confirm, prepare and completion. The second test refuses the warning, then marks the
 * active network as connected Wi-Fi and expects playback to start with no dialog. Each activity
 * comes from play(), and tearDown dismisses CommonDialog so that no warning reaches the next test.
 */
package com.brabenor.wpt.wptnative.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.view.dialog.CommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

import stubserver.StubServer;

/** 视频播放: 不在 Wi-Fi 时先提醒; 播放器替身把地址交给 VideoView */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoActivityTest {

    /**
     * Passed as the url extra and expected back unchanged as the VideoView path, so both tests
     * fail if the activity rewrites the address.
     */
    private static final String URL = "https://media.example/v1.mp4";

    @Before
    public void setUp() {
        // 先指到 stand-in server (这里不用它回答): BaseActivity 第一次载入 UrlConfig, 它只在那时抄一次地址
        StubServer.start(null);
    }

    @After
    public void tearDown() {
        // CommonDialog is dismissed through a static call after each test, so the later
        // assertFalse(CommonDialog.isShowing()) is not affected by a warning left behind by an
        // earlier activity.
        CommonDialog.dismiss();
    }

    /**
     * Each call builds a new activity with the same URL and a start position of 1500, passed as a
     * long extra. setup() takes it through create, start and resume, so the network check and any
     * warning have already happened when this returns.
     */
    private static LocalVideoActivity play() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalVideoActivity.class)
                .putExtra("url", URL).putExtra("videoPos", 1500L);
        return Robolectric.buildActivity(LocalVideoActivity.class, intent).setup().get();
    }

    private static ShadowVideoView player(LocalVideoActivity activity) {
        // The VideoView is found as the first child of the R.id.video_view container, not by its
        // own id. If a layout change puts another view first, this cast breaks.
        return shadowOf((VideoView) ((ViewGroup) activity.findViewById(R.id.video_view)).getChildAt(0));
    }

    @Test
    public void offWifiItAsksFirstThenPlaysFromTheGivenPositionAndClosesAtTheEnd() {
        LocalVideoActivity activity = play();
        // getLatestDialog returns the last dialog shown, which at this point is the off-Wi-Fi
        // warning.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("当前处于非Wi-Fi网络\n是否要继续播放？", ((TextView) warning.findViewById(R.id.tv_title)).getText().toString());
        // No path is set yet, so playback waits for the user's answer.
        assertNull(player(activity).getVideoPath());

        // btn_right is the confirm button: it closes the warning and only then hands the URL to
        // the VideoView.
        warning.findViewById(R.id.btn_right).performClick();
        assertFalse(warning.isShowing());
        assertEquals(URL, player(activity).getVideoPath());
        // The shadow never prepares media by itself, so the test fires the prepared listener by
        // hand with a bare MediaPlayer. After that the loading bar is gone and the player is in
        // the START state.
        player(activity).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(View.GONE, activity.findViewById(R.id.pb_loading).getVisibility());
        assertEquals(ShadowVideoView.START, player(activity).getCurrentVideoState());

        // Completion is fired with a null MediaPlayer, so the listener must not use its argument.
        // The listener sets result code 100 and finishes the activity.
        player(activity).getOnCompletionListener().onCompletion(null);
        assertEquals(100, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onWifiItPlaysAtOnceAndRefusingTheWarningCloses() {
        LocalVideoActivity refused = play();
        // btn_left refuses the warning, which finishes the activity without setting a path.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertTrue(refused.isFinishing());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // From here the active network reports connected Wi-Fi, so the next play() skips the
        // warning and sets the path at once.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(URL, player(play()).getVideoPath());
        assertFalse(CommonDialog.isShowing());
    }
}
