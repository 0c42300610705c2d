/* Stand-in for PLDroidPlayer 2.x (com.pili.pldroid.player, not served): player options by key; the
 * system player that PLVideoView hands on to takes none, so they are not kept. */
package com.pili.pldroid.player;

public class AVOptions {

    public void setString(String key, String value) {
    }
}
