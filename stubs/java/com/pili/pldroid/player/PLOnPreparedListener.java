/* Stand-in for PLDroidPlayer 2.x (com.pili.pldroid.player, not served): the video is ready to play;
 * preparedTime is the time in ms since setVideoPath. */
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
