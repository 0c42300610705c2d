/* Stand-in for PLDroidShortVideo (com.qiniu.pili.droid.shortvideo, not served): the video editor.
 * The native media engine is not here: the preview draws nothing, the music mix settings are only
 * taken, getDurationMs reads the source's duration with MediaMetadataRetriever, and save reports
 * failure through the save listener, posted to the main thread. */
package com.qiniu.pili.droid.shortvideo;

import android.media.MediaMetadataRetriever;
import android.opengl.GLSurfaceView;

public class PLShortVideoEditor {
    private final PLVideoEditSetting setting;
    private PLVideoSaveListener saveListener;

    public PLShortVideoEditor(GLSurfaceView preview, PLVideoEditSetting setting) {
        this.setting = setting;
    }

    public void setVideoSaveListener(PLVideoSaveListener listener) {
        saveListener = listener;
    }

    /** 没有预览播放，不会回调 */
    public void setVideoPlayerListener(PLVideoPlayerListener listener) {
    }

    /** (原声, 配乐) */
    public void setAudioMixVolume(float videoVolume, float musicVolume) {
    }

    /** 读不到时为 0 */
    public long getDurationMs() {
        return PLShortVideoTranscoder.readLong(setting == null ? null : setting.sourcePath,
                MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public void setAudioMixFileRange(long beginMs, long endMs) {
    }

    public void setAudioMixLooping(boolean looping) {
    }

    /** null 为去掉配乐 */
    public void setAudioMixFile(String audioFile) {
    }

    public void startPlayback() {
    }

    public void resumePlayback() {
    }

    public void stopPlayback() {
    }

    /** 结果只经由保存 listener 返回 */
    public void save() {
        PLShortVideoTranscoder.postFailure(saveListener, PLShortVideoTranscoder.ERROR_NO_ENGINE);
    }
}
