/* Stand-in for hongyang OkHttpUtils 2.6.2 (not served): the callback base. Not generic: the project
 * overrides onResponse both with the typed value and with Object, so onResponse(Object, int) is the
 * one the call delivers to, and each typed subclass hands it on to its typed onResponse. */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback {

    /** 请求发出前 (主线程) */
    public void onBefore(Request request, int id) {
    }

    /** 请求结束后, 成功失败都会调用 (主线程) */
    public void onAfter(int id) {
    }

    /** 在工作线程里解析响应体 */
    public abstract Object parseNetworkResponse(Response response, int id) throws Exception;

    /** 网络失败或非 2xx (主线程) */
    public abstract void onError(Call call, Exception e, int id);

    /** 解析结果 (主线程) */
    public void onResponse(Object response, int id) {
    }
}
