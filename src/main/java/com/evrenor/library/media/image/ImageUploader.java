/*
 * Uploads a batch of local images to Tencent COS after compressing them, through one process-wide
 * instance. upload lazily creates an ImageCompressor and an UploadThread. Each compression result,
 * or the original path when compression fails, is enqueued on the upload thread, which stores the
 * file under a random request id and reports back through UploadItemCallback. That callback
 * forwards the outcome to the caller and deletes uploaded compressed copies. It calls release once
 * the number of results equals the batch size, which stops both threads and resets the counter for
 * the next batch.
 */
package com.evrenor.library.media.image;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.tencent.cos.COSClient;
import com.tencent.cos.COSConfig;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.evrenor.library.XApp;
import com.evrenor.library.util.RandomUtils;
import com.evrenor.library.util.StorageUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ImageUploader {

    /**
     * Number of results, success or failure, reported for the current batch; it is compared with
     * pairs.size() and reset to zero by release.
     */
    private int count = 0;
    /**
     * compressor and uploadThread are created by upload only while null, so their callbacks keep
     * the pairs, sign and callback of the call that created them until release clears them.
     */
    private ImageCompressor compressor;
    private UploadThread uploadThread;

    private ImageUploader() {
    }

    public interface UploadCallback {
        void onUploaded(String url, String key, String format);
    }

    /**
     * Holder class idiom: INSTANCE is built the first time getInstance touches SingletonHolder,
     * and class initialization makes that thread safe.
     */
    private final static class SingletonHolder {
        private static final ImageUploader INSTANCE = new ImageUploader();
    }

    /**
     * 返回该类的唯一实例
     */
    public static ImageUploader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 腾讯云
     */

    /**
     * 生成随机请求id
     */
    private static String generateRequestId() {
        // Joins random segments of 8, 4, 4 and 4 characters with hyphens, then appends the current
        // milliseconds without their first digit, so a time value of 1234567890123 contributes
        // 234567890123.
        long curtime = System.currentTimeMillis();
        String reqId = RandomUtils.randomString(8) + "-" + RandomUtils.randomString(4) + "-"
                + RandomUtils.randomString(4) + "-" + RandomUtils.randomString(4) + "-"
                + (curtime + "").substring(1);
        return reqId;
    }

    static class UploadThread extends HandlerThread {
        /**
         * Volatile because onLooperPrepared assigns it on the looper thread while enqueue reads it
         * from other threads.
         */
        private volatile Handler handler;
        /**
         * Holds pairs that arrive before the handler exists; onLooperPrepared drains it.
         */
        private final HashMap<String, String> pending = new HashMap<>();
        private WeakReference<Context> contextRef;
        private COSClient cosClient;
        private UploadItemCallback callback;
        /**
         * User signature attached to every PutObjectRequest this thread sends.
         */
        private String sign;

        public UploadThread(final Context context, String sign, final UploadItemCallback callback) {
            super("uploadimage_task");
            contextRef = new WeakReference<Context>(context);
            this.callback = callback;
            this.sign = sign;
        }

        private void uploadFile(final String url, final String path){

            // The random id is both the object's path in COS and the key reported back on success.
            final String reqId = generateRequestId();
            PutObjectRequest request = new PutObjectRequest();
            request.setBucket("appsample");//设置bucket
            request.setCosPath("/" + reqId);//设置远端Cos路径
            request.setSrcPath(path);//设置本地文件路径
            request.setInsertOnly("1");//设置请求为覆盖还是创建对象（即同名文件，允许还是不允许覆盖
            request.setSign(sign);

            //监听
            IUploadTaskListener myListener = new IUploadTaskListener(){
                @Override
                public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                    // A result code of 0 counts as success. Any other code is reported with a null
                    // key, address and path, which the caller treats as a failure.
                    PutObjectResult result = (PutObjectResult) cosResult;
                    int code = result.code;
                    Log.e("uploadImages sucess ", "key "+url + "  path = " +path);
                    if (code == 0) {
                        String access_url = result.access_url;
                        // Rewrites a .file. segment of the returned address to .image., so a host
                        // like a.file.b becomes a.image.b before it is reported as format.
                        if (access_url.contains(".file.")){
                            access_url = access_url.replace(".file.",".image.");
                        }
                        // Passing the local path lets the caller delete the uploaded copy.
                        callback.onResult(url,reqId,access_url,path);
                    }else {
                        callback.onResult(url,null,null,null);
                    }
                }

                @Override
                public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                    Log.e("uploadImages", "onFailed  code = " + path +"    msg:" + cosResult.msg);
                    if (callback != null) {
                        callback.onResult(url,null,null,null);
                    }
                }

                @Override
                public void onProgress(COSRequest request, long current, long total) {//上传进度回调
                }

                @Override
                public void onCancel(COSRequest cosRequest, COSResult cosResult) {
                    Log.e("upload11", "图片上传取消");
                    if (callback != null) {
                        callback.onResult(url,null,null,null);
                    }
                }
            };

            request.setListener(myListener);

            // The call is asynchronous, and the listener methods run later, so uploadFile returns
            // at once and the looper can take the next image.
            cosClient.putObjectAsyn(request);
        }

        /**
         * Clearing handler makes enqueue calls after shutdown store their pair in pending instead
         * of posting it.
         */
        public void shutdown() {
            if (handler != null) {
                handler.removeCallbacks(null);
                handler = null;
            }
            quit();
        }

        /**
         * 压缩完成后立马添加到队列
         * Before the handler exists, the pair waits in pending and is sent from onLooperPrepared.
         */
        public synchronized void enqueue(String url, String path) {
            // Called from the compressor's callback and, during startup, from onLooperPrepared;
            // both paths hold this lock.
            if (handler != null) {
                Message msg = handler.obtainMessage();
                ImageTask task = new ImageTask();
                task.setUrl(url);
                task.setPath(path);
                msg.obj = task;
                handler.sendMessage(msg);
            } else {
                pending.put(url, path);
            }
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            // The handler is assigned before pending is drained, so the enqueue calls below post
            // messages directly instead of writing back into the map being iterated.
            handler = new Handler(getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    ImageTask task = (ImageTask) msg.obj;
                    String url = task.getUrl();
                    String path = task.getPath();
                    uploadFile(url, path);
                }
            };
            // Runs under the same lock as enqueue, so a pair arriving during startup is either
            // already in pending or posted through the new handler.
            synchronized (this) {
                for (String url : pending.keySet()) {
                    enqueue(url, pending.get(url));
                }
                pending.clear();
            }

            // cosClient is created after the drained messages are posted. This still works because
            // those messages are handled only after onLooperPrepared returns and the looper
            // starts.
            if(cosClient == null &&contextRef != null){
                //创建COSClient实例，
                COSConfig config = new COSConfig();
                config.setEndPoint("sh");      // 设置要操作的地域(sh:上海 tj：天津 gz:广州)
                config.setThreadPoolSize(9);            // 设置上传线程池大小
                String appid = "YOUR_COS_APP_ID";
                String bucketName = "sample";
                cosClient = new COSClient(contextRef.get(), appid, config, bucketName);
            }
        }

        /**
         * key, format and path are all null on failure; on success format holds the access
         * address.
         */
        public interface UploadItemCallback {
            void onResult(String url, String key, String format, String path);
        }
    }


    /**
     * 多张上传
     *  @param pairs key : 网络图片地址（原格式）   value : 本地图片地址
     * @param sign 腾讯云请求中用到的用户签名(参考文档)
     * @param callback 每张图片上传完成后对应的回调
     */
    public void upload(final HashMap<String, String> pairs, String sign, final UploadCallback callback) {

            // A second upload while a batch is still running reuses this thread and its callback,
            // so the sign and callback from the first call stay in effect.
            if (uploadThread == null) {
                //压缩、上传
                uploadThread = new UploadThread(XApp.getAppContext(), sign, new UploadThread.UploadItemCallback() {
                    @Override
                    public void onResult(String url, String key, String format, String path) {
                        // Every result is counted, failures included, so the batch still ends when
                        // some images fail.
                        count++;
                        if (callback != null){
                            callback.onUploaded(url,key,format);
                        }
                        // Only successful uploads return a path, and that path is deleted after it
                        // is reported, unless it is the original file that a failed compression
                        // left to upload.
                        if (path != null && !path.equals(pairs.get(url))) {
                            StorageUtils.deleteFile(path);
                        }
                        // With three pairs, the third result makes count 3 and releases both
                        // threads, and count returns to 0 for the next batch.
                        if (count == pairs.size()) {
                            release();
                        }
                    }
                });
                uploadThread.start();
            }

            if (compressor == null) {
                compressor = new ImageCompressor(XApp.getAppContext(), new ImageCompressor.CompressCallback() {
                    @Override
                    public void onCompressed(String url, String path) {
                        // A null path means compression failed, so the original local file is
                        // uploaded instead, and the deletion rule in the upload callback then
                        // keeps that file.
                        if (path == null) {
                            path = pairs.get(url);
                        }
                        if (uploadThread != null) {
                            uploadThread.enqueue(url, path);
                        }
                    }
                });
            }

            // Compression results drive the uploads; nothing is queued on the upload thread
            // directly from here.
            compressor.compress(pairs);
    }

    /**
     * Stops the compressor and the upload thread and resets count, so the next upload call builds
     * fresh ones.
     */
    public void release(){
        if(compressor != null){
            compressor.stop();
            compressor = null;
        }
        if(uploadThread != null){
            uploadThread.shutdown();
            uploadThread = null;
        }
        count = 0;
    }
}
