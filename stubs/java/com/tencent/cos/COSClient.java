/* Stand-in for the Tencent COS v4 SDK (com.tencent.cos, not served): putObjectAsyn uploads the file
 * for real, on one of the client's background threads, as COS v4 takes it: a multipart POST of
 * op=upload, insertOnly and filecontent to <server>/files/v2/<appId>/<bucket><cosPath> with the
 * sign as Authorization. The answer {code, message, data: {access_url}} goes to the request's
 * listener: onSuccess for code 0, onFailed otherwise or when the file or the server cannot be
 * reached (code -1). */
package com.tencent.cos;

import android.content.Context;

import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.ITaskListener;

import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class COSClient {
    /** 上传失败 */
    private static final int ERROR_UPLOAD_FAILED = -1;

    private final String appId;
    private final COSConfig config;
    private final ExecutorService executor;
    private final OkHttpClient httpClient = new OkHttpClient();

    public COSClient(Context context, String appId, COSConfig config, String bucket) {
        this.appId = appId;
        this.config = config;
        this.executor = Executors.newFixedThreadPool(config.getThreadPoolSize(), new ThreadFactory() {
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
                PutObjectResult result = upload(request);
                ITaskListener listener = request.getListener();
                if (result.code == 0) {
                    listener.onSuccess(request, result);
                } else {
                    listener.onFailed(request, result);
                }
            }
        });
        return null;
    }

    private PutObjectResult upload(PutObjectRequest request) {
        PutObjectResult result = new PutObjectResult();
        result.code = ERROR_UPLOAD_FAILED;
        String srcPath = request.getSrcPath();
        if (srcPath == null || !new File(srcPath).isFile()) {
            result.msg = "local file not found: " + srcPath;
            return result;
        }
        String url = config.getUploadServer() + "/files/v2/" + appId + "/" + request.getBucket() + request.getCosPath();
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("op", "upload")
                .addFormDataPart("insertOnly", request.getInsertOnly())
                .addFormDataPart("filecontent", new File(srcPath).getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), new File(srcPath)))
                .build();
        Request.Builder http = new Request.Builder().url(url).post(body);
        if (request.getSign() != null) {
            http.header("Authorization", request.getSign());
        }
        try (Response response = httpClient.newCall(http.build()).execute()) {
            JSONObject json = new JSONObject(response.body().string());
            result.code = json.optInt("code", ERROR_UPLOAD_FAILED);
            result.msg = json.optString("message");
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                result.access_url = data.optString("access_url", null);
            }
        } catch (Exception e) {
            result.code = ERROR_UPLOAD_FAILED;
            result.msg = url + ": " + e;
        }
        return result;
    }
}
