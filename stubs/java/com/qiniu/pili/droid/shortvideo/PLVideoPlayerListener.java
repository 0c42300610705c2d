/* Stand-in for PLDroidShortVideo (com.qiniu.pili.droid.shortvideo, not served): the preview player
 * listener. */
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoPlayerListener {
    void onCompletion();
}
