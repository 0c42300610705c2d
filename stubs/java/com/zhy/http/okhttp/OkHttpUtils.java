/* Stand-in for hongyang OkHttpUtils 2.6.2 (com.zhy.http.okhttp, not served): the entry point.
 * Requests really go out through one shared okhttp3 client. */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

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
    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** POST 字符串 */
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /** POST 表单 */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
