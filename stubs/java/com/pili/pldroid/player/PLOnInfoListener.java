/* Stand-in for PLDroidPlayer 2.x (com.pili.pldroid.player, not served): player info events. */
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    /** 第一帧视频已渲染（与 MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START 同值） */
    int MEDIA_INFO_RENDERING_START = 3;

    void onInfo(int what, int extra);
}
