/*
 * Lets the user choose where the picked music starts under a video and cuts that span. onCreate
 * sets clipDuration from the video length and either shows a local track at once or, for a network
 * track not yet on disk, fetches its info, then downloads the mp3 and, if present, the lyrics
 * before showing it. showMusic caps the clip at the music length, loads the lyric lines and sets
 * the SeekBar range. Each progress change updates the time label and highlights the lyric line.
 * The right button cuts the chosen span to a fixed trim path and returns that path as the result.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.wptnative.model.MusicBean;
import com.brabenor.wpt.wptnative.model.MusicInfoModel;
import com.brabenor.wpt.wptnative.module.workrelease.adapter.LrcListAdapter;
import com.brabenor.wpt.wptnative.module.workrelease.util.MusicHistory;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.AudioExtractor;
import com.brabenor.wpt.wptnative.report.LrcParser;
import com.evrenor.library.util.MediaUtils;
import com.evrenor.library.util.StorageUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 剪辑音乐: picks where the chosen music starts under the video, shows its lyrics from there and
 * cuts that span (as long as the video) with AudioExtractor. Extras musicBean (MusicBean: a local
 * mp3, or a server music id that is looked up and downloaded first) and videoPath; started by
 * MusicSelectionFragment with request code 512 and returns RESULT_OK with the clipped audio in
 * audioPath, recording the music in MusicHistory.
 */
public class AudioMakeActivity extends BaseActivity {

    private MusicBean musicBean;
    /**
     * Clip length in ms; starts as the video length and is shortened in showMusic if the music is
     * shorter or the video length is unknown.
     */
    private long clipDuration;
    private TextView tvMusicName, tvClipTime;
    private SeekBar sbClip;
    private ListView lvLrc;
    /**
     * Shared with lrcAdapter, so it is cleared and refilled in place instead of being replaced.
     */
    private List<LrcParser.LrcLine> lrcLines = new ArrayList<>();
    private LrcListAdapter lrcAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_make);
        initBaseTitle("剪辑音乐", "完成");
        tvMusicName = findViewById(R.id.tv_music_name);
        tvClipTime = findViewById(R.id.tv_clip_time);
        lvLrc = findViewById(R.id.lv_lrc);
        lrcAdapter = new LrcListAdapter(lrcLines, mContext);
        lvLrc.setAdapter(lrcAdapter);
        sbClip = findViewById(R.id.sb_clip);
        sbClip.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for code changes too, so the label and lyric highlight follow any progress
                // change.
                showClip(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        musicBean = getIntent().getParcelableExtra("musicBean");
        // 截取的长度就是视频的长度
        clipDuration = getDuration(getIntent().getStringExtra("videoPath"));
        // Network tracks already downloaded skip the request and use the file at mp3Path.
        if (musicBean.isNetwork() && !FileUtils.isFileExists(musicBean.getMp3Path())) {
            loadMusicInfo();
        } else {
            showMusic();
        }
    }

    /**
     * Any failure reading the file maps to 0 ms, which callers treat as an unknown length.
     */
    private long getDuration(String path) {
        try {
            return MediaUtils.getDuration(path);
        } catch (Exception e) {
            return 0;
        }
    }

    /*
     * 平台音乐：按 id 取得歌曲信息，再下载 mp3 和歌词
     */
    private void loadMusicInfo() {
        showLoading("音乐加载中");
        HashMap<String, String> params = new HashMap<>();
        params.put("musicId", musicBean.getMusicId());
        WPTHttpManager.getInstance().get("/app/v1.0/music/get-music-info", params, MusicInfoModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                if (response.getCode() == 0) {
                    // Copies name, singer and both uris onto the bean passed in, so the same bean
                    // later goes to MusicHistory and keeps its musicId.
                    MusicBean info = ((MusicInfoModel) response.getData()).getData();
                    musicBean.setMusicName(info.getMusicName());
                    musicBean.setSinger(info.getSinger());
                    musicBean.setMp3Uri(info.getMp3Uri());
                    musicBean.setLrcUri(info.getLrcUri());
                    download(musicBean.getMp3Uri(), ".mp3");
                } else {
                    // A non-zero code only hides the loading indicator; the screen stays with no
                    // music shown.
                    hideLoading();
                }
            }
        });
    }

    /*
     * 下载到 MUSIC_DIR/<musicId>.mp3，歌词存为同名的 .lrc，LrcParser 按 mp3 的路径找到它
     */
    private void download(String url, final String extension) {
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(StorageUtils.musicDirectory, musicBean.getMusicId() + extension) {
                    @Override
                    public void onResponse(File response, int id) {
                        // The mp3 step chains into the lyric download when a lyric uri exists and
                        // returns early so that loading stays visible until both finish.
                        if (".mp3".equals(extension)) {
                            musicBean.setMp3Path(response.getAbsolutePath());
                            if (ObjectUtils.isNotEmpty(musicBean.getLrcUri())) {
                                download(musicBean.getLrcUri(), ".lrc");
                                return;
                            }
                        } else {
                            musicBean.setLrcPath(response.getAbsolutePath());
                        }
                        hideLoading();
                        showMusic();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // When the mp3 is already on disk, the failure came from the lyric step
                        // and the music is still shown.
                        hideLoading();
                        // 歌词下载失败时只是没有歌词
                        if (FileUtils.isFileExists(musicBean.getMp3Path())) {
                            showMusic();
                        } else {
                            ToastUtils.showShort("下载音乐失败");
                        }
                    }
                });
    }

    private void showMusic() {
        String mp3Path = musicBean.getMp3Path();
        tvMusicName.setText(musicBean.getMusicName() + " - " + musicBean.getSinger());
        long musicDuration = getDuration(mp3Path);
        // For example, a 15000 ms video under a 200000 ms song keeps 15000; a 0 (unknown video) or
        // a 300000 ms video becomes 200000.
        if (clipDuration <= 0 || clipDuration > musicDuration) {
            clipDuration = musicDuration;
        }
        LrcParser lrcParser = new LrcParser();
        lrcParser.parseLrc(mp3Path);
        lrcLines.clear();
        lrcLines.addAll(lrcParser.getLines());
        // The last start point that still fits the whole clip, e.g. 200000 - 15000 = 185000 ms.
        // When the clip covers the whole song this is 0 and the only start is 0.
        sbClip.setMax((int) (musicDuration - clipDuration));
        showClip(sbClip.getProgress());
    }

    /**
     * 显示截取的起止时间，高亮起点处唱到的那句歌词
     */
    private void showClip(int start) {
        // start is in ms. With start 30000 and clipDuration 15000 this shows 00:30 - 00:45;
        // integer division drops the remaining milliseconds.
        tvClipTime.setText(DateUtils.formatElapsedTime(start / 1000) + " - " + DateUtils.formatElapsedTime((start + clipDuration) / 1000));
        int current = 0;
        for (int i = 0; i < lrcLines.size(); i++) {
            lrcLines.get(i).setIndex(0);
            // Keeps the last line whose time is at or before the start, assuming lines are in time
            // order. If none is, current stays 0 and the first line is highlighted.
            if (lrcLines.get(i).getTime() <= start) {
                current = i;
            }
        }
        // False only when there are no lyric lines, since current then stays 0.
        if (current < lrcLines.size()) {
            lrcLines.get(current).setIndex(1);
            lvLrc.setSelection(current);
        }
        lrcAdapter.notifyDataSetChanged();
    }

    @Override
    protected void clickRightBtn() {
        // Nothing happens until the mp3 exists, for example while it is still downloading or after
        // a failed download.
        if (!FileUtils.isFileExists(musicBean.getMp3Path())) {
            return;
        }
        int start = sbClip.getProgress();
        // The start and end are passed in ms, with the end cast to int. The output always goes to
        // the same trim path, so each success replaces the previous clip.
        if (AudioExtractor.extractAudioSegment(musicBean.getMp3Path(), StorageUtils.musicTrimPath, start, (int) (start + clipDuration))) {
            MusicHistory.getInstance().recordMusic(musicBean, true);
            Intent intent = new Intent();
            intent.putExtra("audioPath", StorageUtils.musicTrimPath);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.showShort("音乐剪辑失败");
        }
    }
}
