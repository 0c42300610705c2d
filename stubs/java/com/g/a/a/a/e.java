/* Stand-in for hongyang OkHttpUtils 2.6.2 (not served), obfuscated as com.g.a.a: the POST string
 * builder; the content is sent as the body with its media type (text/plain;charset=utf-8 if none). */
package com.g.a.a.a;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class e extends b_2<e> {

    private static final MediaType PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private String content;
    private MediaType mediaType;

    /** mediaType */
    public e a(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    /** content */
    public e b(String content) {
        this.content = content;
        return this;
    }

    @Override
    protected void fill(Request.Builder builder) {
        MediaType type = mediaType != null ? mediaType : PLAIN;
        builder.url(httpUrl(true)).post(RequestBody.create(type, content == null ? "" : content));
    }
}
