/* Stand-in for hongyang OkHttpUtils 2.6.2 (not served), obfuscated as com.g.a.a: the common request
 * builder (url, headers, params), turned into an okhttp3.Request when the call is executed. */
package com.g.a.a.a;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public abstract class b_2<T extends b_2> {

    protected String url;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected int id;

    /** url */
    @SuppressWarnings("unchecked")
    public T a(String url) {
        this.url = url;
        return (T) this;
    }

    /** params */
    @SuppressWarnings("unchecked")
    public T b(Map<String, String> params) {
        this.params = params;
        return (T) this;
    }

    /** headers */
    @SuppressWarnings("unchecked")
    public T c(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    /** build */
    public com.g.a.a.c.f a() {
        return new com.g.a.a.c.f(this);
    }

    public int getId() {
        return id;
    }

    /** 生成 okhttp3 请求, 地址不合法时抛 IllegalArgumentException */
    public Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        fill(builder);
        return builder.build();
    }

    /** 各种请求填入地址、方法和请求体 */
    protected abstract void fill(Request.Builder builder);

    /** 地址, withParams 时把 params 拼到 query 上 */
    protected HttpUrl httpUrl(boolean withParams) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        if (!withParams || params == null || params.isEmpty()) {
            return parsed;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }
}
