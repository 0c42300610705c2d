/* Stand-in for the Tencent COS v4 SDK (com.tencent.cos, not served): the client settings the app
 * gives. */
package com.tencent.cos;

public class COSConfig {
    private String endPoint;
    private int threadPoolSize = 3;

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setThreadPoolSize(int threadPoolSize) {
        if (threadPoolSize > 0) {
            this.threadPoolSize = threadPoolSize;
        }
    }

    public int getThreadPoolSize() {
        return threadPoolSize;
    }
}
