/*
 * Optionally transcodes one local video and uploads it to Qiniu cloud storage on a background
 * looper thread, reporting progress and completion through VideoUploadCallback. Each request is
 * kept in single fields rather than a queue, so every enqueue overwrites the one before it.
 * dispatch turns the stored request into message 0 to transcode or message 1 to upload. The
 * transcoder's listener then posts message 1 with either the transcoded file or, on cancel or
 * failure, the original path. When the upload completes, the transcoded file is deleted and the
 * looper quits.
 */
package com.evrenor.library.media.video;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.blankj.utilcode.util.ObjectUtils;
import com.brabenor.wpt.base.AppConfig;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.evrenor.library.XApp;
import com.evrenor.library.util.MediaUtils;
import com.evrenor.library.util.StorageUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoUploader {
    private VideoUploadThread thread;

    /**
     * Each VideoUploader owns its own thread, started here, and the callback receives the results
     * of requests made through this instance.
     */
    public VideoUploader(VideoUploadCallback uploadCallback) {
        if (thread == null) {
            thread = new VideoUploadThread(uploadCallback);
            thread.start();
        }
    }

    public interface VideoUploadCallback {
        /**
         * key is the uploaded object's key taken from the server response, or null when the upload
         * fails.
         */
        void onComplete(boolean success, String requestTag, String key);

        void onProgress(double progress);
    }

    /**
     * 视频压缩并上传
     *
     * @param filePath   视频本地地址
     * @param token      七牛登录用户token
     * @param requestTag 当前请求的tag（外部auto生成）
     */

    public void uploadVideo(String filePath, String token, String requestTag) {
        // A null fileKey makes qiniuUpload derive the key from the path of the file being
        // uploaded.
        uploadCompressedVideo(filePath, token, requestTag, null);
    }

    /**
     * 视频压缩并上传（自定义文件名）
     *
     * @param filePath   视频本地地址
     * @param token      七牛登录用户token
     * @param requestTag 当前请求的tag（外部auto生成）
     * @param fileKey    自定义上传文件名
     */
    public void uploadCompressedVideo(String filePath, String token, String requestTag, String fileKey) {
        if (thread != null) {
            // true selects transcoding before the upload.
            thread.enqueue(filePath, token, requestTag, true, fileKey);
        }
    }

    /**
     * 视频上传(自定义文件名，不压缩）
     *
     * @param filePath   视频本地地址
     * @param token      七牛登录用户token
     * @param requestTag 当前请求的tag（外部auto生成）
     * @param fileKey    自定义上传文件名
     */
    public void uploadVideoRaw(String filePath, String token, String requestTag, String fileKey) {
        if (thread != null) {
            thread.enqueue(filePath, token, requestTag, false, fileKey);
        }
    }

    static class VideoUploadThread extends HandlerThread {
        private Handler handler;
        private UploadManager uploadManager = null;
        private VideoUploadCallback callback;
        private boolean ready = false;

        //初始压缩。压缩完成后开始七牛云上传
        private String filePath;
        /**
         * These fields describe the single stored request, and later enqueue calls overwrite them.
         * The upload step reads token, requestTag and fileKey from them at the moment it runs.
         */
        private String token;
        private String requestTag;
        private String fileKey;
        private boolean compress = false;
        /**
         * Fixed output path shared by every transcode this thread performs, so each compression
         * writes the same file.
         */
        private String compressedPath;
        public VideoUploadThread(VideoUploadCallback uploadCallback) {
            super("videoypload_task");
            callback = uploadCallback;
            compressedPath = XApp.getAppContext().getExternalCacheDir()+"/videocache/compress.mp4";
            }

            /**
             * 视频压缩
             */
            private void compressVideo(final String filePath) {
                PLShortVideoTranscoder compressTask = new PLShortVideoTranscoder(XApp.getAppContext(), filePath, compressedPath);
                int width = compressTask.getSrcWidth();       //最初的宽高
                int height = compressTask.getSrcHeight();
                int compressWidth;
                int compressHeight;
                // Only videos wider than 1920 or taller than 1080 are scaled; smaller ones keep
                // their size.
                if (width > 1920 || height > 1080) {
                    //以最大的值为基准压缩
                    float dimention = Math.max((float) width / 1920, (float) height / 1080);
                    int compressW = (int) Math.ceil(width / dimention);
                    int compressH = (int) Math.ceil(height / dimention);

                    compressHeight = compressH;
                    // Each side is rounded down to a multiple of 4; for example 1082 becomes 1080,
                    // because 1082 % 4 is 2.
                    compressHeight -= compressH % 4;
                    compressWidth = compressW;
                    compressWidth -= compressW % 4;
                } else {
                    compressWidth = width;
                    compressHeight = height;
                }

                Log.e("VideoUploadThread", "compressVideo  currentpath = " + filePath + "   zipath = " + compressedPath);
                Log.e("VideoUploadThread", "compressVideo  compressWidth = " + compressWidth + "  compressHeight = " + compressHeight);
                // 1200 * 1000 is passed as the target bitrate, which is 1,200,000.
                compressTask.transcode(compressWidth, compressHeight, 1200 * 1000, new PLVideoSaveListener() {
                    @Override
                    public void onSaveVideoSuccess(String s) {
                        //七牛云上传
                        Log.e("VideoUploadThread", "onSaveVideoSuccess  filePath = " + s);
                        Message msg = new Message();
                        // On success the transcoded file, whose path the transcoder returns, is
                        // uploaded.
                        msg.obj = s;
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onSaveVideoCanceled() {
                        //取消
                        Message msg = new Message();
                        // Cancellation and failure fall back to the original file, so the request
                        // still reaches the upload step.
                        msg.obj = filePath;
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onSaveVideoFailed(int i) {
                        //失败
                        Log.e("VideoUploadThread", "onSaveVideoFailed  errorCode = " + i);
                        Message msg = new Message();
                        msg.obj = filePath;
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onProgressUpdate(float v) {

                    }
                });
            }

            /**
             * 七牛云上传
             */
            private void qiniuUpload(String filePath, String token, final String requestTag) {

                Log.e("VideoUploadThread", "qiniuUpload  filePath = " + filePath);
                // The upload manager is built once per thread and then reused.
                if (uploadManager == null) {
                    Configuration.Builder builder = new Configuration.Builder()
                            .connectTimeout(10)
                            .responseTimeout(60);
                    // A configured upload host fixes the zone; otherwise the library picks its
                    // default zone.
                    if (AppConfig.qiniuUploadHost != null) {
                        builder.zone(new FixedZone(new String[]{AppConfig.qiniuUploadHost}));
                    }
                    Configuration config = builder.build();//构建配置类

                    uploadManager = new UploadManager(config);//实例化上传管理器
                }

                // Uses fileKey when it is non-empty, otherwise a name generated from the path
                // being uploaded.
                String key = !ObjectUtils.isNotEmpty(fileKey)?  MediaUtils.generateFileName(filePath): fileKey;
                uploadManager.put(
                        filePath,
                        key,
                        token,
                        new com.qiniu.android.storage.UpCompletionHandler() {//上传完成后回调函数
                            @Override
                            public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {
                                Log.e("VideoUploadThread", "qiniuUpload。。。complete   key = " + key);
                                // Success needs both an OK response and a body, and the reported
                                // key is read from the body rather than taken from the request.
                                if (info.isOK() && response != null) {
                                    //成功上传
                                    if (callback != null) {
                                        // If the body has no key string, getString throws and no
                                        // completion callback is made for this request.
                                        try {
                                            callback.onComplete(true, requestTag, response.getString("key"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onComplete(false, requestTag, null);
                                    }
                                }
                                //删除压缩过的视频文件
                                if (compressedPath != null){
                                    StorageUtils.deleteFile(compressedPath);
                                }
                                // Quits the looper, so this thread handles no messages after its
                                // first completed upload.
                                quit();
                            }
                        }, new UploadOptions(null, null, false, new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                if (callback != null) {
                                    callback.onProgress(percent);
                                }
                            }
                        }, null));
            }

            /**
             * Stores the request in the shared fields. Before the looper is ready the fields are
             * only kept, and onLooperPrepared later dispatches their latest values.
             */
            private synchronized void enqueue(String filePath, String token, String requestTag, boolean compress, String fileKey) {
                this.filePath = filePath;
                this.token = token;
                this.requestTag = requestTag;
                this.fileKey = fileKey;
                this.compress = compress;
                if (ready) {
                    dispatch(compress);
                }
                Log.e("VideoUploadThread", "sendMessage");
            }

            private void dispatch(boolean compress) {
                // A null path means there is nothing to send; case 0 clears filePath once it takes
                // the request.
                if (filePath != null){
                    // Only reached once handler exists: from enqueue after ready is set, or from
                    // onLooperPrepared after the handler is assigned.
                    Message msg = handler.obtainMessage();
                    if (compress) {
                        //先压缩
                        msg.what = 0;
                    } else {
                        //不压缩，直接七牛云上传
                        msg.what = 1;
                    }
                    msg.obj = filePath;
                    handler.sendMessage(msg);
                }
            }

            @Override
            protected void onLooperPrepared() {
                super.onLooperPrepared();
                handler = new Handler(getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 0:
                                // Clearing the stored path makes dispatch skip it until the next
                                // enqueue.
                                filePath = null;
                                //压缩视频
                                String currentpath = (String) msg.obj;
                                compressVideo(currentpath);
                                break;
                            case 1:
                                //七牛云视频上传。
                                String path = (String) msg.obj;
                                // token and requestTag are read from the fields now, so they
                                // belong to the most recent enqueue.
                                qiniuUpload(path, token, requestTag);
                                break;
                            default:
                                break;
                        }
                    }
                };
                // Dispatching and setting ready under the lock means a request enqueued before
                // startup is sent here, and any later one is sent by enqueue.
                synchronized (this) {
                    dispatch(compress);
                    ready = true;
                }
            }
        }
    }
