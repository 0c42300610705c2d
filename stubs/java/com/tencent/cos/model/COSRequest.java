/* Stand-in for the Tencent COS v4 SDK (com.tencent.cos, not served): the common part of a request. */
package com.tencent.cos.model;

import com.tencent.cos.task.listener.ITaskListener;

public class COSRequest {
    private String bucket;
    private String cosPath;
    private String sign;
    private ITaskListener listener;

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }

    public void setCosPath(String cosPath) {
        this.cosPath = cosPath;
    }

    public String getCosPath() {
        return cosPath;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    public void setListener(ITaskListener listener) {
        this.listener = listener;
    }

    public ITaskListener getListener() {
        return listener;
    }
}
