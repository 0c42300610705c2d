/* Stand-in for PLDroidShortVideo (com.qiniu.pili.droid.shortvideo, not served): the save listener;
 * progress runs 0..1. */
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoSaveListener {
    void onSaveVideoSuccess(String filePath);

    void onSaveVideoCanceled();

    void onSaveVideoFailed(int errorCode);

    void onProgressUpdate(float progress);
}
