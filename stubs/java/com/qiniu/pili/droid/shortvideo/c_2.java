/* Stand-in for PLDroidShortVideo (com.qiniu.pili.droid.shortvideo, not served; obfuscated names as
 * the callers use them): c_2 = the video editor. The native media engine is not here: the preview
 * draws nothing, the music mix settings are only taken, e() (getDurationMs) reads the source's
 * duration with MediaMetadataRetriever, and d() (save) reports failure through the save listener,
 * posted to the main thread. */
package com.qiniu.pili.droid.shortvideo;

import android.media.MediaMetadataRetriever;
import android.opengl.GLSurfaceView;

public class c_2 {
    private final e_2 setting;
    private h saveListener;

    public c_2(GLSurfaceView preview, e_2 setting) {
        this.setting = setting;
    }

    /** setVideoSaveListener */
    public void a(h listener) {
        saveListener = listener;
    }

    /** setVideoPlayerListener：没有预览播放，不会回调 */
    public void a(g_2 listener) {
    }

    /** setAudioMixVolume(原声, 配乐) */
    public void a(float videoVolume, float musicVolume) {
    }

    /** getDurationMs，读不到时为 0 */
    public long e() {
        return d_2.readLong(setting == null ? null : setting.sourcePath,
                MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    /** setAudioMixFileRange */
    public void a(long beginMs, long endMs) {
    }

    /** setAudioMixLooping */
    public void a(boolean looping) {
    }

    /** setAudioMixFile，null 为去掉配乐 */
    public void a(String audioFile) {
    }

    /** startPlayback */
    public void a() {
    }

    /** resumePlayback */
    public void b() {
    }

    /** stopPlayback */
    public void c() {
    }

    /** save：结果只经由保存 listener 返回 */
    public void d() {
        d_2.postFailure(saveListener, d_2.ERROR_NO_ENGINE);
    }
}
