/* Stand-in for hongyang OkHttpUtils 2.6.2 (not served): the POST string builder; the content is sent
 * as the body with its media type (text/plain;charset=utf-8 if none). */
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private static final MediaType PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private String content;
    private MediaType mediaType;

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    protected void fill(Request.Builder builder) {
        MediaType type = mediaType != null ? mediaType : PLAIN;
        builder.url(httpUrl(true)).post(RequestBody.create(type, content == null ? "" : content));
    }
}
