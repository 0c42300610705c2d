/* Stand-in for the Tencent COS v4 SDK (com.tencent.cos, not served): the client settings the app
 * gives. The end point is the region ("sh", "gz"...), whose upload host is
 * <region>.file.myqcloud.com; the setting server, when set, takes the place of that host (the
 * stand-in server points it at itself). */
package com.tencent.cos;

public class COSConfig {
    /** 上传地址 (scheme://host[:port])，为空时按地域拼出 COS 的地址 */
    public static String server;

    private String endPoint;
    private int threadPoolSize = 3;

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setThreadPoolSize(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }

    int getThreadPoolSize() {
        return threadPoolSize;
    }

    String getUploadServer() {
        if (server != null && server.length() > 0) {
            return server;
        }
        return "https://" + (endPoint == null || endPoint.isEmpty() ? "" : endPoint + ".") + "file.myqcloud.com";
    }
}
