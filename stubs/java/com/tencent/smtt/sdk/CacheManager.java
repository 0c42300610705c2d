/* Stand-in for the X5 web core (com.tencent.smtt, not served): hands on to android.webkit.
 * The system core keeps no X5 cache folder, so there is none to hand out. */
package com.tencent.smtt.sdk;

import java.io.File;

public class CacheManager {

    /** X5 缓存目录; 系统内核下没有, 返回 null */
    public static File getCacheFileBaseDir() {
        return null;
    }
}
