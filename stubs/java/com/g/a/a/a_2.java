/* Stand-in for hongyang OkHttpUtils 2.6.2 (com.zhy.http.okhttp, not served), obfuscated as com.g.a.a:
 * the entry point (OkHttpUtils). Requests really go out through one shared okhttp3 client. */
package com.g.a.a;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

public class a_2 {

    private static OkHttpClient client;

    /** 共享的 OkHttpClient */
    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** 回调都投递到主线程 */
    public static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** GET */
    public static com.g.a.a.a.c d() {
        return new com.g.a.a.a.c();
    }

    /** POST 字符串 */
    public static com.g.a.a.a.e e() {
        return new com.g.a.a.a.e();
    }

    /** POST 表单 */
    public static com.g.a.a.a.d f() {
        return new com.g.a.a.a.d();
    }
}
