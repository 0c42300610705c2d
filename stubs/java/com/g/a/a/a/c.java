/* Stand-in for hongyang OkHttpUtils 2.6.2 (not served), obfuscated as com.g.a.a: the GET builder;
 * params are appended to the url query. */
package com.g.a.a.a;

import okhttp3.Request;

public class c extends b_2<c> {

    @Override
    protected void fill(Request.Builder builder) {
        builder.url(httpUrl(true)).get();
    }
}
