/* Stand-in for PLDroidShortVideo (com.qiniu.pili.droid.shortvideo, not served; obfuscated names as
 * the callers use them): e_2 = the edit setting, a(String) = source file, b(String) = output file
 * (with no engine nothing is written, so it is not kept). */
package com.qiniu.pili.droid.shortvideo;

public class e_2 {
    String sourcePath;

    public e_2 a(String sourceFilepath) {
        sourcePath = sourceFilepath;
        return this;
    }

    public e_2 b(String destFilepath) {
        return this;
    }
}
