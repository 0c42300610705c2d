/*
 * Compresses batches of local images on a background looper thread and reports each result through
 * a callback keyed by the image's remote address. Creating an ImageCompressor starts the thread,
 * and compress hands it a map from remote address to local path. Each pair becomes an ImageTask
 * message, and its handler runs Luban into the shared image directory. Pairs submitted before the
 * looper is ready wait in the pending map, and onLooperPrepared sends them once it sets ready
 * under the same lock. A failed compression is reported with a null path.
 */
package com.evrenor.library.media.image;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.blankj.utilcode.util.ObjectUtils;
import com.evrenor.library.util.StorageUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageCompressor {
    /**
     * Set once in the constructor and cleared by stop; compress does nothing while it is null.
     */
    private CompressThread thread;

    public ImageCompressor(final Context context, final CompressCallback callback) {
        if (thread == null) {
            thread = new CompressThread(context, callback);
            thread.start();
        }
    }

    /**
     * HandlerThread that receives one message per image pair. submit and onLooperPrepared
     * synchronize on this object, so a batch that arrives before the looper starts is sent when it
     * starts, and one that arrives later is sent at once.
     */
    static class CompressThread extends HandlerThread {
        /**
         * Held weakly; compressImage passes whatever get() returns straight to Luban.
         */
        private WeakReference<Context> contextRef;
        private Handler handler;
        /**
         * Becomes true only after handler is assigned, so submit never reaches dispatchPending
         * while the handler is still missing; shutdown sets it back to false.
         */
        private boolean ready = false;
        private HashMap<String, String> pending;
        private CompressCallback callback;

        public CompressThread(final Context context, final CompressCallback callback) {
            super("imagecompress_task");
            contextRef = new WeakReference<Context>(context);
            this.callback = callback;
        }

        /**
         * Runs on the looper thread. Luban's launch does the work asynchronously, and its listener
         * reports the url with either the output file's absolute path or null.
         */
        private void compressImage(final String url, String origin) {
            if (contextRef != null) {
                Luban.with(contextRef.get())
                        .load(new File(origin))
                        .ignoreBy(0)
                        .setTargetDir(getTargetDir())

                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {}

                            @Override
                            public void onSuccess(File file) {
                                String path = file.getAbsolutePath();
                                Log.e("ImageCompress", "onSuccess  url = " + path);
                                callback.onCompressed(url, path);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("ImageCompress", "onError  url = " + e);
                                // A null path tells the caller that compression failed, so it can
                                // fall back to the original file.
                                callback.onCompressed(url, null);
                            }
                        }).launch();
            }
        }

        /**
         * Turns every entry of pending into an ImageTask message. The map is not cleared here,
         * because submit replaces it with a fresh copy on each call.
         */
        private void dispatchPending() {
            if (!ObjectUtils.isEmpty(pending)) {
                Iterator<String> iter = pending.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String val = pending.get(key);
                    //下发子线程进行下一步处理
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        ImageTask task = new ImageTask();
                        task.setUrl(key);
                        task.setPath(val);
                        msg.obj = task;
                        handler.sendMessage(msg);
                    }
                }
            }
        }

        /**
         * 获取压缩后的目标文件夹
         */
        private String getTargetDir() {
            String targetDir = StorageUtils.imageDirectory;
            File dir = new File(targetDir);
            // mkdirs creates the directory when it is missing; its result is ignored because an
            // existing directory also returns false.
            if (dir.mkdirs()) {
            }
            return targetDir;
        }

        /**
         * quit discards messages not yet handled, so images still waiting in the queue are never
         * compressed; ready is cleared as well.
         */
        public void shutdown() {
            if (handler != null) {
                handler.removeCallbacks(null);
            }
            quit();
            ready = false;
        }

        /**
         * Copies pairs into a new map, so later changes to the caller's map do not affect this
         * batch. A null map leaves the batch empty, and nothing is sent.
         */
        public synchronized void submit(HashMap pairs) {
            pending = new HashMap<>();
            if (pairs != null) {
                pending.putAll(pairs);
            }
            if (ready) {
                dispatchPending();
            }
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            // Each message carries an ImageTask built by dispatchPending, and compression starts
            // from this looper thread.
            handler = new Handler(getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    ImageTask task = (ImageTask) msg.obj;
                    String url = task.getUrl();
                    String path = task.getPath();
                    compressImage(url, path);
                }
            };

            // Setting ready and draining pending under the lock keeps a concurrent submit from
            // being missed or sent a second time.
            synchronized (this) {
                ready = true;
                dispatchPending();
            }
        }
    }

    /**
     * Shuts the thread down and drops it, so later compress calls on this instance are ignored.
     */
    public void stop() {
        if (thread != null) {
            thread.shutdown();
            thread = null;
        }
    }

    /**
     * 多张图片一起压缩
     * @param pairs key:网络地址   value：本地地址
     */
    public void compress(HashMap pairs){
        if (thread != null){
            thread.submit(pairs);
        }
    }

    /**
     * Called from Luban's listener once for each image that reaches success or error.
     */
    public interface CompressCallback {
        void onCompressed(String url, String path);
    }
}
