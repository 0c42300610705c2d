/*
 * Plays a single video from the "url" extra in a Pili PLVideoView, starting at the "videoPos"
 * offset. onCreate reads the extras and closes the screen if the URL cannot be parsed. Otherwise
 * checkNetworkAndPlay asks for confirmation when not on Wi-Fi before startPlayback configures the
 * controller, buffering indicator and listeners. Natural completion returns result code 100 to the
 * caller, and onDestroy stops the player and releases the view.
 */
package com.brabenor.wpt.wptnative.module.webview;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.NetworkUtils;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.qiniu.MediaController;
import com.brabenor.wpt.wptnative.view.dialog.CommonDialog;
import com.evrenor.library.media.video.utils.VideoCacheConfig;

public class LocalVideoActivity extends BaseActivity {

    private PLVideoView videoView;
    private MediaController mediaController;
    private ProgressBar loadingBar;

    /**
     * Used only to check that the URL parses; playback itself uses videoUrl.
     */
    private Uri videoUri;
    private long videoPosition;
    private String videoUrl;

    private void checkNetworkAndPlay() {
        if (!NetworkUtils.isWifiConnected()) {

            // Button index 0 closes the activity without playing and index 1 starts playback; any
            // other index leaves the dialog open.
            CommonDialog.showDoubleButton(mContext, "当前处于非Wi-Fi网络\n" + "是否要继续播放？", "", "取消", "继续", new CommonDialog.ButtonIndexListener() {
                @Override
                public void onButtonSelected(int i) {
                    if (i == 0) {//取消
                        CommonDialog.dismiss();
                        finish();
                    } else if (1 == i) {//播放
                        CommonDialog.dismiss();
                        startPlayback();
                    }
                }
            });
        } else {
            startPlayback();
        }
    }

    private void startPlayback() {

        showLoading2();

        AVOptions options = new AVOptions();
        // Playback caches into the shared VideoCacheConfig directory.
        options.setString("cache-dir", VideoCacheConfig.cacheDir);

        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);

        videoView.setBufferingIndicator(loadingBar);

        videoView
                .setOnPreparedListener(new PLOnPreparedListener() {
                    @Override
                    public void onPrepared(int preparedTime) {

                        hideLoading2();
                        videoView.start();

                        videoView.seekTo(videoPosition);

                        videoView.setBufferingEnabled(true);
                    }
                });

        videoView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                // Result code 100 lets the caller tell natural completion apart from the user
                // backing out.
                setResult(100);
                finish();
            }
        });

        videoView.setVideoPath(videoUrl);
        videoView.setAVOptions(options);
    }

    public void showLoading2() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Wraps the base context so that a request for the audio service is answered from the
     * application context, while every other service comes from the activity context as usual.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    public void hideLoading2() {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        videoView.pause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video);

        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        videoView = (PLVideoView) findViewById(R.id.video_view);

        // If reading or parsing the extras throws, videoUri stays null and the activity finishes
        // without playing.
        try {
            videoPosition = getIntent().getLongExtra("videoPos", 0);
            videoUrl = getIntent().getStringExtra("url");
            videoUri = Uri.parse(videoUrl);

        } catch (Exception e) {
            videoUri = null;
        }

        if (videoUri == null) {
            finish();
        } else {

            checkNetworkAndPlay();
        }
    }

    @Override
    protected void onDestroy() {

        mediaController = null;

        if (videoView != null) {
            videoView.setMediaController(null);
            videoView.stopPlayback();
            videoView = null;
        }

        hideLoading2();

        super.onDestroy();
    }
}
