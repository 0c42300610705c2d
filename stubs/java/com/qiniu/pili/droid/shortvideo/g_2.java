/* Stand-in for PLDroidShortVideo (com.qiniu.pili.droid.shortvideo, not served; obfuscated names as
 * the callers use them): g_2 = the preview player listener, a() = playback completed. */
package com.qiniu.pili.droid.shortvideo;

public interface g_2 {
    void a();
}
