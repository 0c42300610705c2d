/* Stand-in for PLDroidShortVideo (com.qiniu.pili.droid.shortvideo, not served; obfuscated names as
 * the callers use them): e_2 = the edit setting, a(String) = source file, b(String) = output file. */
package com.qiniu.pili.droid.shortvideo;

public class e_2 {
    String sourcePath;
    String destPath;

    public e_2 a(String sourceFilepath) {
        sourcePath = sourceFilepath;
        return this;
    }

    public e_2 b(String destFilepath) {
        destPath = destFilepath;
        return this;
    }
}
