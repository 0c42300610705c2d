/* Stand-in for hongyang OkHttpUtils 2.6.2 (not served), obfuscated as com.g.a.a: the string
 * callback (StringCallback); the body is read as a string. */
package com.g.a.a.b;

import java.io.IOException;

import okhttp3.Response;

public abstract class d extends b {

    @Override
    public Object parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }

    @Override
    public void onResponse(Object response, int id) {
        onResponse((String) response, id);
    }

    public void onResponse(String response, int id) {
    }
}
