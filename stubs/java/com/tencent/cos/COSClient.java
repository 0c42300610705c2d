/* Stand-in for the Tencent COS v4 SDK (com.tencent.cos, not served): the cloud storage is not here,
 * so putObjectAsyn never uploads. On one of the client's background threads it calls the request's
 * listener with onFailed and a PutObjectResult whose code is non-zero and whose msg says why. */
package com.tencent.cos;

import android.content.Context;

import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.ITaskListener;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class COSClient {
    /** 上传失败 */
    private static final int ERROR_UPLOAD_FAILED = -1;

    private final String bucket;
    private final ExecutorService executor;

    public COSClient(Context context, String appId, COSConfig config, String bucket) {
        this.bucket = bucket;
        int threads = config != null ? config.getThreadPoolSize() : 1;
        this.executor = Executors.newFixedThreadPool(threads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "cos-upload");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /** 异步上传，结果只经由 listener 返回，这里返回 null */
    public PutObjectResult putObjectAsyn(final PutObjectRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PutObjectResult result = new PutObjectResult();
                result.code = ERROR_UPLOAD_FAILED;
                String srcPath = request.getSrcPath();
                if (srcPath == null || !new File(srcPath).isFile()) {
                    result.msg = "local file not found: " + srcPath;
                } else {
                    String target = request.getBucket() != null ? request.getBucket() : bucket;
                    result.msg = "COS service not reachable, " + target + request.getCosPath() + " not uploaded";
                }
                ITaskListener listener = request.getListener();
                if (listener != null) {
                    listener.onFailed(request, result);
                }
            }
        });
        return null;
    }
}
