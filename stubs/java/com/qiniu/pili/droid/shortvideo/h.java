/* Stand-in for PLDroidShortVideo (com.qiniu.pili.droid.shortvideo, not served; obfuscated names as
 * the callers use them): h = the save listener. a(String) = saved to that path, a() = cancelled,
 * a(int) = failed with that error code, a(float) = progress 0..1. */
package com.qiniu.pili.droid.shortvideo;

public interface h {
    void a(String filePath);

    void a();

    void a(int errorCode);

    void a(float progress);
}
