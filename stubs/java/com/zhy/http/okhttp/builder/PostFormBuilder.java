/* Stand-in for hongyang OkHttpUtils 2.6.2 (not served): the POST form builder; params go into a
 * form-urlencoded body. */
package com.zhy.http.okhttp.builder;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    @Override
    protected void fill(Request.Builder builder) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        builder.url(httpUrl(false)).post(form.build());
    }
}
