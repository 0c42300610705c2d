/*
 * Lets the user add background music to a video and export the mixed result. A PLShortVideoEditor
 * built in onCreate previews the video on mPreviewView. Once the layout is ready, a bottom popup
 * lists three kinds of entry: "no music", an entry that opens MusicSelectionActivity, and theme
 * tracks taken from WPTMusicInitInfo. Picking an entry changes the editor's mix file, and theme
 * tracks are downloaded to StorageUtils.musicDirectory when they are not already cached. Two seek
 * bars set the video and music mix volumes. The title bar's right button saves the video, and the
 * save callbacks update a loading dialog and then open a publishing screen chosen by
 * AppConfig.flag.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoPlayerListener;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.wptnative.base.WPTMusicInitInfo;
import com.brabenor.wpt.wptnative.model.MusicInitModel;
import com.brabenor.wpt.wptnative.module.workrelease.adapter.MusicTypeAdapter;
import com.brabenor.wpt.wptnative.module.workrelease.view.SquareGLSurfaceView;
import com.brabenor.wpt.wptnative.view.dialog.LoadingDialog;
import com.evrenor.library.util.StorageUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 类描述： 配乐界面
 */

public class MusicAddActivity extends BaseActivity implements PLVideoSaveListener {
    /**
     * Preview surface handed to the editor in initEditor, so it must be bound before initEditor
     * runs.
     */
    @BindView(R.id.preview)
    SquareGLSurfaceView mPreviewView;
    @BindView(R.id.iv_open_music)
    ImageView ivOpenMusic;
    @BindView(R.id.view_all)
    View viewAll;

    /**
     * Source video path, read from the "videoPath" intent extra.
     */
    private String videoPath;
    /**
     * Destination of every export, fixed to StorageUtils.videoMusicPath, so each save writes to
     * the same path.
     */
    private String outputPath;
    private PLShortVideoEditor shortVideoEditor;
    /**
     * Player state read by resumePlayback to choose between startPlayback and resumePlayback;
     * stopPlayback sets it back to Idle.
     */
    private PLShortVideoEditorStatus editorStatus = PLShortVideoEditorStatus.Idle;
    private PopupWindow musicPopup;
    private RecyclerView recyclerView;
    private MusicTypeAdapter typeAdapter;
    private SeekBar videoSeekBar, musicSeekBar;
    /**
     * Backs the adapter, and its positions carry meaning: index 0 is no music, index 1 opens the
     * library picker, and index 2 onward are server themes. The click handler and onActivityResult
     * rely on these positions.
     */
    private ArrayList<MusicInitModel.DataBean.MusicThemeBean> musicThemes;
    private long duration;
    private String audioPath;
    private LoadingDialog loadingDialog;
    /**
     * Generation counter. Every selection increments it, and a download callback applies its file
     * only if its captured id still matches. Example: pick theme A (counter becomes 1), then "no
     * music" (counter 2) before A finishes downloading; A's callback sees 1 != 2 and leaves the
     * mix untouched.
     */
    private int musicLoadId;

    private enum PLShortVideoEditorStatus {Idle, Playing, Paused}

    /**
     * Matches the result coming back from MusicSelectionActivity in onActivityResult.
     */
    private final int requestCode = 256;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_add);
        setTranslucentStatus();
        // Binding has to happen before initEditor, which passes mPreviewView to the editor.
        ButterKnife.bind(this);
        initBaseTitle("配乐", "完成");
        videoPath = getIntent().getStringExtra("videoPath");

        initEditor();

        // Posted so that it runs after viewAll is attached to a window, because showing a
        // PopupWindow at an anchor needs that anchor's window token.
        viewAll.post(new Runnable() {
            @Override
            public void run() {
                toggleMusicPopup();
            }
        });
    }

    /**
     * Wires up the popup content once, on the first toggleMusicPopup call. It also assigns
     * videoSeekBar and musicSeekBar, which applyVolumes and the click handler depend on.
     */
    private void initDialogView(View dialogView) {
        recyclerView = dialogView.findViewById(R.id.rv_music);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        typeAdapter = new MusicTypeAdapter(mContext, null);
        recyclerView.setAdapter(typeAdapter);

        initMusicThemes();
        typeAdapter.setNewData(musicThemes);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores clicks until the theme list exists.
                if (typeAdapter == null || ObjectUtils.isEmpty(musicThemes)) {
                    return;
                }

                // "No music": clears every selection flag, selects index 0, sets the music slider
                // to zero, and increments musicLoadId so any pending download is ignored. Then it
                // drops the mix file.
                if (position == 0) {
                    //无配乐
                    for (int i = 0; i < musicThemes.size(); i++) {
                        musicThemes.get(i).setSel(false);
                    }
                    musicThemes.get(position).setSel(true);
                    typeAdapter.notifyDataSetChanged();
                    // Changing the progress fires onProgressChanged, which calls applyVolumes and
                    // mutes the music.
                    musicSeekBar.setProgress(0);
                    musicLoadId++;
                    shortVideoEditor.setAudioMixFile(null);
                } else if (position == 1) {
                    Intent intent = new Intent(mContext, MusicSelectionActivity.class);
                    intent.putExtra("videoPath", videoPath);
                    startActivityForResult(intent, requestCode);
                } else {
                    for (int i = 0; i < musicThemes.size(); i++) {
                        musicThemes.get(i).setSel(false);
                    }
                    musicThemes.get(position).setSel(true);
                    typeAdapter.notifyDataSetChanged();
                    // The adapter's data is musicThemes, so this reads the clicked theme. A theme
                    // with no URL stays highlighted, but the music does not change.
                    String path = typeAdapter.getData().get(position).getMp3Path();
                    if (ObjectUtils.isEmpty(path)) {
                        return;
                    }
                    // Raises the slider only from zero, so a newly chosen track plays at 0.5 while
                    // a level the user already set is kept.
                    if (musicSeekBar.getProgress() == 0) {
                        musicSeekBar.setProgress(50);
                    }
                    loadThemeMusic(position);
                }
            }
        });

        dialogView.findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicPopup != null && musicPopup.isShowing()) {
                    musicPopup.dismiss();
                }
            }
        });

        // applyVolumes divides each bar's progress by 100 to get a mix volume.
        videoSeekBar = dialogView.findViewById(R.id.sb_video);
        musicSeekBar = dialogView.findViewById(R.id.sb_music);
        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applyVolumes();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applyVolumes();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /*
    * 新建短视频编辑对象
    * */
    private void initEditor() {
        // Creates the editor, then sets the video at full volume and the music silent, so nothing
        // is mixed until the music slider moves. The mix range covers the whole video, and looping
        // repeats a shorter track to fill it.
        outputPath = StorageUtils.videoMusicPath;
        PLVideoEditSetting config = new PLVideoEditSetting();
        config.setSourceFilepath(videoPath);
        config.setDestFilepath(outputPath);
        shortVideoEditor = new PLShortVideoEditor(mPreviewView, config);
        shortVideoEditor.setVideoSaveListener(this);
        shortVideoEditor.setVideoPlayerListener(editorListener);
        shortVideoEditor.setAudioMixVolume(1.0f, 0f);
        // getDurationMs bounds the mix range set on the next line.
        duration = shortVideoEditor.getDurationMs();
        shortVideoEditor.setAudioMixFileRange(0L, duration);
        shortVideoEditor.setAudioMixLooping(true);
    }

    /*
    * 加载主题音乐，先采用本地检测，没有时动态下载
    * */
    private void loadThemeMusic(final int index) {
        // Takes a new generation id and captures it for the asynchronous callback below.
        final int loadId = ++musicLoadId;
        try {
            // Cached file name is "music" + theme id + ".mp3". If that file exists, it is used
            // directly and nothing is downloaded.
            String localPath = StorageUtils.musicDirectory + "music" + musicThemes.get(index).getId() + ".mp3";
            if (FileUtils.isFileExists(localPath)) {
                setEditorMusic(localPath);
            } else {
                final String musicName = "music" + musicThemes.get(index).getId();
                // FileCallBack writes the download under musicName with no extension, so any
                // leftover file from an earlier attempt is removed first.
                deleteMusicFile(musicName);

                OkHttpUtils.get()
                        .url(musicThemes.get(index).getMp3Path())
                        .build()
                        .execute(new FileCallBack(StorageUtils.musicDirectory, musicName) {
                            public void onResponse(File response, int id) {
                                if (response != null) {
                                    try {
                                        // Renaming to .mp3 lets later selections find the track
                                        // through the localPath check. The file is cached even
                                        // when the download has gone stale.
                                        File file = new File(StorageUtils.musicDirectory, musicName + ".mp3");
                                        response.renameTo(file);
                                        // Applies the track only if no newer selection has
                                        // happened since this download started.
                                        if (loadId == musicLoadId) {
                                            setEditorMusic(file.getAbsolutePath());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                ToastUtils.showShort("下载配乐文件失败");
                                deleteMusicFile(musicName);
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                onResponse((File) response, id);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the dialog lazily and reuses it. onProgressUpdate calls this repeatedly to refresh
     * the percentage text.
     */
    private void showLoadingDialog(String message) {
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog().init(mContext);
            }
            loadingDialog.showMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissLoadingDialog() {
        loadingDialog.dismiss();
    }

    /**
     * The dialog and toast are touched from save-listener callbacks, so the work is moved onto the
     * UI thread.
     */
    private void dismissLoadingAndToast(final String messgage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                ToastUtils.showShort(messgage);
            }
        });
    }

    /*
    * 导出视频，完成配乐制作
    * */
    private void exportVideo() {
        // The outcome arrives later through the PLVideoSaveListener methods: success, failure,
        // cancel and progress.
        try {
            showLoadingDialog("视频制作中");
            shortVideoEditor.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置编辑音乐文件
     */
    private void setEditorMusic(String musicPath) {
        //删除原来老的 生成心的配乐
        if (FileUtils.isFileExists(musicPath)) {
            // Reached only when the file exists; otherwise the previous mix stays. The mix is
            // reset to null before the new path is applied.
            shortVideoEditor.setAudioMixFile(null);
            shortVideoEditor.setAudioMixFile(musicPath);
        }
    }

    /**
     * Idle starts playback from the beginning, Paused resumes, and Playing does nothing.
     */
    private void resumePlayback() {
        if (editorStatus == PLShortVideoEditorStatus.Idle) {
            shortVideoEditor.startPlayback();
            editorStatus = PLShortVideoEditorStatus.Playing;
        } else if (editorStatus == PLShortVideoEditorStatus.Paused) {
            shortVideoEditor.resumePlayback();
            editorStatus = PLShortVideoEditorStatus.Playing;
        }
    }

    /**
     * Takes the name without ".mp3", so only the raw download file is removed and never the cached
     * track.
     */
    private void deleteMusicFile(String musicName) {
        try {
            File file = new File(StorageUtils.musicDirectory, musicName);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the state to Idle, so the next onResume calls startPlayback.
     */
    private void stopPlayback() {
        shortVideoEditor.stopPlayback();
        editorStatus = PLShortVideoEditorStatus.Idle;
    }

    /**
     * 展开隐藏配乐弹窗
     */
    private void toggleMusicPopup() {
        // The first call builds, wires up and shows the popup. Later calls hide it if it is
        // showing, or re-show it with the same theme list, so earlier selection flags are kept.
        if (musicPopup == null) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_music_make, null);
            musicPopup = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            musicPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            // Touches outside the popup don't close it; it closes through the close icon, the back
            // key, or another toggle.
            musicPopup.setOutsideTouchable(false);
            musicPopup.setTouchable(true);
            musicPopup.setAnimationStyle(R.style.dlg_bottom_style);
            initDialogView(inflate);
            musicPopup.showAtLocation(viewAll, Gravity.BOTTOM, 0, 0);
            // Shows the open-music icon again, which onViewClicked hides while the popup is
            // visible.
            musicPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ivOpenMusic.setVisibility(View.VISIBLE);
                }
            });
        } else if (musicPopup.isShowing()) {
            musicPopup.dismiss();
        } else {
            typeAdapter.setNewData(musicThemes);
            musicPopup.showAtLocation(viewAll, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 构造音乐主题集合
     */
    private void initMusicThemes() {
        // Builds the list in order: "no music" (selected by default), then the library entry, then
        // the server themes. The theme objects are the ones held by WPTMusicInitInfo, so clearing
        // their flags changes them there as well.
        musicThemes = new ArrayList<>();
        MusicInitModel.DataBean.MusicThemeBean noMusic = new MusicInitModel.DataBean.MusicThemeBean();
        noMusic.setThemeName("无配乐");
        noMusic.setSel(true);
        MusicInitModel.DataBean.MusicThemeBean yinleZhuti = new MusicInitModel.DataBean.MusicThemeBean();
        yinleZhuti.setThemeName("音乐");
        musicThemes.add(noMusic);
        musicThemes.add(yinleZhuti);
        List<MusicInitModel.DataBean.MusicThemeBean> items = WPTMusicInitInfo.getInstance().getMusicModel().getData().getMusicTheme();
        if (!ObjectUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSel(false);
            }
            musicThemes.addAll(items);
        }
    }

    /**
     * Does nothing until the popup has created both bars and while the editor is null. Example:
     * video at 80 and music at 50 give volumes 0.8 and 0.5.
     */
    private void applyVolumes() {
        if (musicSeekBar == null || videoSeekBar == null)
            return;
        if (shortVideoEditor == null)
            return;

        float videoVolumeLevel = (float) videoSeekBar.getProgress() / (float) 100;
        float musicVolumeLevel = (float) musicSeekBar.getProgress() / (float) 100;
        shortVideoEditor.setAudioMixVolume(videoVolumeLevel, musicVolumeLevel);
    }

    @Override
    protected void clickRightBtn() {
        exportVideo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picker is handled. The returned path becomes the mix
        // file, and index 1 is highlighted.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            audioPath = data.getStringExtra("audioPath");
            if (ObjectUtils.isNotEmpty(audioPath) && shortVideoEditor != null) {
                ToastUtils.showShort("音乐设置成功");
                //设置配乐主题
                if (typeAdapter != null && ObjectUtils.isNotEmpty(musicThemes)) {
                    for (int i = 0; i < musicThemes.size(); i++) {
                        musicThemes.get(i).setSel(false);
                    }
                    musicThemes.get(1).setSel(true);
                    typeAdapter.notifyDataSetChanged();
                }

                if (musicSeekBar != null && musicSeekBar.getProgress() == 0) {
                    musicSeekBar.setProgress(50);
                }

                // Incrementing the counter stops a pending theme download from overriding the
                // track the user just picked.
                musicLoadId++;
                shortVideoEditor.setAudioMixFile(audioPath);
            }
        }
    }

    /**
     * Opens the popup and hides the icon; the popup's dismiss listener shows the icon again.
     */
    @OnClick(R.id.iv_open_music)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_open_music:
                toggleMusicPopup();
                ivOpenMusic.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Completion callback with an empty body.
     */
    PLVideoPlayerListener editorListener = new PLVideoPlayerListener() {
        @Override
        public void onCompletion() {

        }
    };

    @Override
    public void onSaveVideoFailed(int i) {
        dismissLoadingAndToast("配乐失败");
    }

    @Override
    public void onSaveVideoCanceled() {
        dismissLoadingAndToast("配乐取消");
    }

    /**
     * v is the fraction complete, so 0.374 shows as 37%.
     */
    @Override
    public void onProgressUpdate(final float v) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog("视频制作中" + (int) (v * 100) + "%");
            }
        });
    }

    /**
     * s is the exported file path. The next screen is chosen by AppConfig.flag: 1 opens
     * WorkReleaseActivity, 2 or 3 opens WorkReleaseSpecActivity, and 4 opens
     * PublishOnePieceActivity.
     */
    @Override
    public void onSaveVideoSuccess(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                Intent intent = null;
                int flag = AppConfig.flag;
                if (1 == flag) {
                    intent = new Intent(mContext, WorkReleaseActivity.class);
                } else if (2 == flag || 3 == flag) {
                    intent = new Intent(mContext, WorkReleaseSpecActivity.class);
                } else if (4 == flag) {
                    intent = new Intent(mContext, PublishOnePieceActivity.class);
                }
                intent.putExtra("videoPath", s);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back closes the popup first; only a second back press reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && musicPopup != null && musicPopup.isShowing()) {
            musicPopup.dismiss();
            ret = true;
        } else
            ret = super.onKeyDown(keyCode, event);
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping resets the state to Idle, so returning to the screen replays the video from the
        // start.
        stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumePlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resources are released only when the activity is finishing, not on every stop. The popup
        // and editor references are set to null.
        if (isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.release();
            }
            if (musicPopup != null) {
                musicPopup.dismiss();
                musicPopup = null;
            }
            if (shortVideoEditor != null) {
                shortVideoEditor.stopPlayback();
                shortVideoEditor = null;
            }
        }
    }
}
