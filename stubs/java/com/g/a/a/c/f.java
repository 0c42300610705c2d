/* Stand-in for hongyang OkHttpUtils 2.6.2 (not served), obfuscated as com.g.a.a: the request call
 * (RequestCall). Runs the request on okhttp's dispatcher, lets the callback parse the body off the
 * main thread, and delivers onBefore / onResponse / onError / onAfter on the main thread. */
package com.g.a.a.c;

import com.g.a.a.a.b_2;
import com.g.a.a.a_2;
import com.g.a.a.b.b;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class f {

    private final b_2 builder;
    private long timeOut;

    public f(b_2 builder) {
        this.builder = builder;
    }

    /** 本次请求的超时 (毫秒), 用于连接、读、写 */
    public f a(long connTimeOut) {
        this.timeOut = connTimeOut;
        return this;
    }

    /** execute */
    public void b(final b callback) {
        final int id = builder.getId();
        final Request request;
        try {
            request = builder.buildRequest();
        } catch (RuntimeException ex) {
            sendError(null, ex, callback, id);
            return;
        }
        if (callback != null) {
            a_2.runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onBefore(request, id);
                }
            });
        }
        OkHttpClient client = a_2.client();
        if (timeOut > 0) {
            client = client.newBuilder()
                    .connectTimeout(timeOut, TimeUnit.MILLISECONDS)
                    .readTimeout(timeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeOut, TimeUnit.MILLISECONDS)
                    .build();
        }
        client.newCall(request).enqueue(new Callback() {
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
                    a_2.runOnMain(new Runnable() {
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

    private static void sendError(final Call call, final Exception e, final b callback, final int id) {
        if (callback == null) {
            return;
        }
        a_2.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }
}
