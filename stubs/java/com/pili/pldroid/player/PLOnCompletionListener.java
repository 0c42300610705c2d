/* Stand-in for PLDroidPlayer 2.x (com.pili.pldroid.player, not served): playback reached the end. */
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
