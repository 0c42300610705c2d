/* Stand-in for hongyang OkHttpUtils 2.6.2 (not served): the GET builder; params are appended to the
 * url query. */
package com.zhy.http.okhttp.builder;

import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    protected void fill(Request.Builder builder) {
        builder.url(httpUrl(true)).get();
    }
}
