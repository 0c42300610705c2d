/*
 * Result passed to WPTHttpManager callbacks: the parsed data, a code and message taken from it or
 * set by the manager on failure, and the raw response text.
 */
package com.brabenor.wpt.wptnative.network;

public class HttpResponse {

    /**
     * Taken from the parsed body; the manager sets -1 on a network failure and -2 when nothing
     * could be parsed.
     */
    private int code;//填充字段
    private Object data;//填充字段
    private String rawBody;//原始json串
    private String msg;
    private int type;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setRawBody(String rawBody) {
        this.rawBody = rawBody;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public String getRawBody() {
        return rawBody;
    }
}
