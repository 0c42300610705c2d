/*
 * Control bar for a player that is handed in through setMediaPlayer and read on each refresh;
 * every player access checks it for null first. Calling show makes the bar visible, starts a
 * once-a-second progress refresh and, for a positive timeout, schedules hide, while hide stops
 * both. Touching the seek bar sets dragging, which cancels both runnables and freezes the refresh;
 * the bar then seeks on every change and calls show again on release. All runnables go through one
 * main-looper handler, so view updates run on the UI thread.
 */
package com.brabenor.wpt.qiniu;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;

/**
 * 播放器控制条: 播放/暂停按钮、当前时间、进度条、总时长. 控件用代码生成,
 * 挂在 anchor (PLVideoView) 的底部, 显示后无操作 3 秒自动隐藏.
 */
public class MediaController implements IMediaController {

    private static final int DEFAULT_TIMEOUT = 3000;
    /**
     * Seek bar scale: progress equals position * 1000 / duration, so 30000 ms of a 120000 ms clip
     * gives 250.
     */
    private static final int SEEK_MAX = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinearLayout root;
    private final ImageButton pauseButton;
    private final TextView currentTime;
    private final TextView endTime;
    private final SeekBar seekBar;

    private MediaPlayerControl player;
    /**
     * Mirrors the bar's visibility; the progress loop stops reposting itself once this is false.
     */
    private boolean showing;
    /**
     * True from touch start to touch stop, and while it holds updateProgress returns early so the
     * thumb is not moved under the finger.
     */
    private boolean dragging;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reposts only while shown and not dragging; hide and the start of a drag also remove
            // it explicitly.
            if (showing && !dragging) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MediaController(Context context) {
        // Converts 8 dp to pixels for the side padding.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(0x99000000);
        root.setPadding(pad, 0, pad, 0);
        root.setClickable(true); // 点在控制条上不传给播放器
        // The bar starts hidden until show is called.
        root.setVisibility(View.GONE);

        pauseButton = new ImageButton(context);
        pauseButton.setBackgroundColor(Color.TRANSPARENT);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePause();
                // A button click restarts the 3-second hide timer.
                show(DEFAULT_TIMEOUT);
            }
        });
        root.addView(pauseButton);

        currentTime = newTimeText(context);
        root.addView(currentTime);

        seekBar = new SeekBar(context);
        seekBar.setMax(SEEK_MAX);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    // Maps progress back to milliseconds, e.g. progress 500 on a 90000 ms clip
                    // gives 45000. The seek happens on every change during the drag, not only on
                    // release.
                    long position = player.getDuration() * progress / SEEK_MAX;
                    player.seekTo(position);
                    currentTime.setText(formatTime(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                // Cancels hide and refresh so the bar stays up and the refresh does not overwrite
                // the dragged thumb.
                handler.removeCallbacks(hideRunnable);
                handler.removeCallbacks(progressRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                // Restarts both the refresh loop and the hide timer through show.
                show(DEFAULT_TIMEOUT);
            }
        });
        // Width 0 with weight 1 makes the seek bar fill the space left between the two time
        // labels.
        root.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        endTime = newTimeText(context);
        root.addView(endTime);
        // No player is set yet, so this shows the play icon.
        updatePausePlay();
    }

    private static TextView newTimeText(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(12);
        tv.setText(formatTime(0));
        return tv;
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        updatePausePlay();
    }

    /**
     * 控制条加到 anchor 底部 (anchor 不是容器时加到它的 FrameLayout 父布局)
     */
    @Override
    public void setAnchorView(View view) {
        // A view can have only one parent, so the bar is detached from any earlier container
        // before it is anchored again.
        if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        ViewGroup container = null;
        if (view instanceof FrameLayout) {
            container = (ViewGroup) view;
        } else if (view != null && view.getParent() instanceof FrameLayout) {
            container = (ViewGroup) view.getParent();
        }
        // When neither the view nor its parent is a FrameLayout, the bar stays detached and show
        // has nothing visible to reveal.
        if (container != null) {
            container.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    @Override
    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * @param timeout 毫秒后自动隐藏, 0 表示一直显示
     */
    @Override
    public void show(int timeout) {
        showing = true;
        root.setVisibility(View.VISIBLE);
        // Raises the bar above the video view among the container's children.
        root.bringToFront();
        updatePausePlay();
        handler.removeCallbacks(progressRunnable);
        // Removing before posting keeps repeated show calls from running two refresh loops at
        // once.
        handler.post(progressRunnable);
        handler.removeCallbacks(hideRunnable);
        // A timeout of 0 or less schedules no hide, so the bar stays up.
        if (timeout > 0) {
            handler.postDelayed(hideRunnable, timeout);
        }
    }

    @Override
    public void hide() {
        showing = false;
        root.setVisibility(View.GONE);
        handler.removeCallbacks(hideRunnable);
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void setEnabled(boolean enabled) {
        pauseButton.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }

    private void togglePause() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            // When the player cannot pause, playback continues and only the icon is refreshed.
            if (player.canPause()) {
                player.pause();
            }
        } else {
            player.start();
        }
        updatePausePlay();
    }

    private void updatePausePlay() {
        boolean playing = player != null && player.isPlaying();
        pauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void updateProgress() {
        if (player == null || dragging) {
            return;
        }
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        // With a duration of 0 or less the main progress is left as it was, which also avoids
        // dividing by zero.
        if (duration > 0) {
            seekBar.setProgress((int) (position * SEEK_MAX / duration));
        }
        // Converts the buffer percentage to the 0–1000 scale, e.g. 40 becomes 400.
        seekBar.setSecondaryProgress(player.getBufferPercentage() * SEEK_MAX / 100);
        currentTime.setText(formatTime(position));
        endTime.setText(formatTime(duration));
        updatePausePlay();
    }

    /** 毫秒 -> mm:ss 或 h:mm:ss */
    private static String formatTime(long ms) {
        // Negative values are clamped to 0 and milliseconds are truncated to whole seconds, so
        // 61500 becomes 61, shown as 01:01.
        return DateUtils.formatElapsedTime(Math.max(0, ms) / 1000);
    }
}
