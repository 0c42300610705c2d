/* Stand-in for PLDroidShortVideo (com.qiniu.pili.droid.shortvideo, not served): the edit setting, the
 * source file and the output file (with no engine nothing is written, so the output is not kept). */
package com.qiniu.pili.droid.shortvideo;

public class PLVideoEditSetting {
    String sourcePath;

    public PLVideoEditSetting setSourceFilepath(String sourceFilepath) {
        sourcePath = sourceFilepath;
        return this;
    }

    public PLVideoEditSetting setDestFilepath(String destFilepath) {
        return this;
    }
}
