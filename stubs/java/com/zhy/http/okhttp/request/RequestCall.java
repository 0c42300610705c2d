/* Stand-in for hongyang OkHttpUtils 2.6.2 (not served): the request call. Runs the request on
 * okhttp's dispatcher, lets the callback parse the body off the main thread, and delivers onBefore /
 * onResponse / onError / onAfter on the main thread. */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final OkHttpRequestBuilder builder;
    private long timeOut;

    public RequestCall(OkHttpRequestBuilder builder) {
        this.builder = builder;
    }

    /** 本次请求的超时 (毫秒), 用于连接、读、写 */
    public RequestCall connTimeOut(long connTimeOut) {
        this.timeOut = connTimeOut;
        return this;
    }

    public void execute(final Callback callback) {
        final int id = builder.getId();
        final Request request;
        try {
            request = builder.buildRequest();
        } catch (RuntimeException ex) {
            sendError(null, ex, callback, id);
            return;
        }
        if (callback != null) {
            OkHttpUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onBefore(request, id);
                }
            });
        }
        OkHttpClient client = OkHttpUtils.client();
        if (timeOut > 0) {
            client = client.newBuilder()
                    .connectTimeout(timeOut, TimeUnit.MILLISECONDS)
                    .readTimeout(timeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeOut, TimeUnit.MILLISECONDS)
                    .build();
        }
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(call, new IOException("request failed, response code is " + response.code()), callback, id);
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    OkHttpUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    sendError(call, e, callback, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendError(final Call call, final Exception e, final Callback callback, final int id) {
        if (callback == null) {
            return;
        }
        OkHttpUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }
}
