/* Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk, not served): the Weibo app is not here, so
 * nothing is shared; the install check asks the PackageManager. */
package com.sina.weibo.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    /** 微博客户端的包名 */
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    /** install 传入的 AuthInfo，未调用时为 null */
    public static AuthInfo getAuthInfo() {
        return authInfo;
    }

    /** 是否安装了微博客户端 */
    public static boolean isWbInstall(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
