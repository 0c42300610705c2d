/*
 * Singleton that uploads a batch of picked photos to a COS bucket one at a time. start stores the
 * context and callback, then startUpload spins up a HandlerThread whose single message fetches an
 * upload sign. On the UI thread, compressAndUpload then takes the file at index results.size(),
 * optionally compresses it with Luban, and uploadFile puts it. Every listener outcome appends
 * exactly one result and moves on to the next file, so results.size() acts as the cursor. When it
 * matches the file count, finishUpload quits the thread, dismisses progress, hands the results to
 * the callback and clears them. Because results, sign, context and callback are shared fields,
 * only one batch can be in flight at a time.
 */
package com.brabenor.wpt.wptnative.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSConfig;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.util.TokenUtils;
import com.brabenor.wpt.wptnative.model.TxPhotoSignModel;
import com.brabenor.wpt.wptnative.view.dialog.LoadingDialog;
import com.evrenor.library.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.iwf.photopicker.utils.SerializableHashMap;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 照片上传 工具 到腾讯云
 */

public class PhotoUploader {

    private Activity activity;
    private Context context;
    private LoadingDialog progressDialog;
    private COSClient cosClient;

    private Handler mainHandler;
    private Handler uploadHandler;

    /**
     * Entry i holds the outcome for files.get(i), and the list's size is the index of the next
     * file to process.
     */
    private List<HashMap<String, String>> results = new ArrayList<>();
    /**
     * Fetched once per batch in startUpload and reused for every put in that batch.
     */
    private String sign;

    private UploadCallback callback;


    private PhotoUploader() {
    }

    /**
     * The holder class defers creating the instance until first use, and JVM class initialisation
     * makes that creation thread-safe.
     */
    public static PhotoUploader getInstance() {
        return PhotoUploaderHolder.instance;
    }

    private static class PhotoUploaderHolder {
        private static final PhotoUploader instance = new PhotoUploader();
    }


    /**
     * The dialog is created lazily from the current context and reused across batches until
     * release drops it.
     */
    private void updateProgress(final int maxSize, final int progress) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog().init(context);
        }
        progressDialog.showMessage(progress + "" + "" + maxSize);
    }

    /**
     * Used only for Luban output files, never for the user's originals; see the skipCompress rules
     * in compressAndUpload.
     */
    private void deleteFile(String path) {
        File source = new File(path);
        if (source.exists()) {
            source.delete();
        }
    }

    /**
     * A failed upload still adds an entry, with empty serverId and localId, so that positions stay
     * aligned with the input files. On success, localId holds the CDN URL and serverId holds the
     * cache key.
     */
    private void addResult(String taskId, String cdnUrl, String path) {
        HashMap<String, String> linkedHashMap = new HashMap<>();
        if (TextUtils.isEmpty(cdnUrl)) {
            linkedHashMap.put("serverId", "");
            linkedHashMap.put("localId", "");
        } else {
            linkedHashMap.put("serverId", CommonUtils.buildImageCacheKey(path, taskId));
            linkedHashMap.put("localId", cdnUrl);
        }
        results.add(linkedHashMap);
    }


    /**
     * A new HandlerThread is created per batch; finishUpload or release quits its looper.
     */
    private void startUpload(final ArrayList<String> files, final HashMap<String, Boolean> isOriginal) {
        //初始化一个HandlerThread，并获取其looper
        HandlerThread handlerThread = new HandlerThread("upload-image");
        handlerThread.start();

        uploadHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The sign callback may arrive on a network thread, which is why compression is
                // re-posted to the UI thread. When no sign data comes back, a locally built
                // expiring token is used instead.
                TxPhotoSignManager.getInstance().obtainSign(new TxPhotoSignManager.SignCallback() {
                    @Override
                    public void onSignResult(TxPhotoSignModel.DataBean data) {
                        if (data == null) {
                            sign = TokenUtils.buildExpiringToken();
                        } else {
                            sign = data.getAuthorization();
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 开始压缩上传
                                compressAndUpload(files, isOriginal);
                            }
                        });
                    }
                });
            }
        };
        // This is the only message sent; handleMessage does not inspect what, so any message would
        // trigger a sign fetch.
        uploadHandler.sendEmptyMessage(256);
    }

    /**
     * The completion check runs first, which is how the final call from compressAndUpload with an
     * empty path ends the batch.
     */
    private void uploadFile(final ArrayList<String> files, final HashMap<String, Boolean> isOriginal, final boolean skipCompress, final String path) {
        if (results.size() == files.size()) {
            finishUpload();
            return;
        }

        // Each upload gets a fresh request id, used as the object path "/" + taskId, so files
        // never share a name.
        final String taskId = CommonUtils.generateRequestId();

        PutObjectRequest putObjectRequest = new PutObjectRequest();
        putObjectRequest.setBucket("appwpt");
        putObjectRequest.setCosPath("/" + taskId);
        putObjectRequest.setSrcPath(path);
        putObjectRequest.setInsertOnly("1");
        putObjectRequest.setSign(sign);

        putObjectRequest.setListener(new IUploadTaskListener() {
            @Override
            public void onProgress(COSRequest cosRequest, long currentSize, long totalSize) {
            }

            @Override
            public void onSuccess(COSRequest cosRequest, final COSResult cosResult) {
                PutObjectResult putObjectResult = (PutObjectResult) cosResult;
                // A result code of 0 means success. The access URL has ".file." swapped for
                // ".image.", so for example "x.file.y/abc" becomes "x.image.y/abc".
                if (putObjectResult.code == 0) {
                    String txUrlVarious = putObjectResult.access_url;
                    if (txUrlVarious.contains(".file.")) {
                        txUrlVarious = txUrlVarious.replace(".file.", ".image.");
                    }
                    addResult(taskId, txUrlVarious, path);
                    if (!skipCompress) {
                        deleteFile(path);
                    }
                    // Every branch of this listener ends by calling compressAndUpload. That call
                    // is what advances the batch, so a branch that skipped it would stall the
                    // upload forever.
                    compressAndUpload(files, isOriginal);
                } else {
                    addResult("", "", "");
                    if (!skipCompress) {
                        deleteFile(path);
                    }
                    compressAndUpload(files, isOriginal);
                }
            }

            @Override
            public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                addResult("", "", "");
                if (!skipCompress) {
                    deleteFile(path);
                }
                compressAndUpload(files, isOriginal);
            }

            @Override
            public void onCancel(COSRequest cosRequest, COSResult cosResult) {
                addResult("", "", "");
                if (!skipCompress) {
                    deleteFile(path);
                }
                compressAndUpload(files, isOriginal);
            }
        });
        cosClient.putObjectAsyn(putObjectRequest);
    }

    private void compressAndUpload(final ArrayList<String> files, final HashMap<String, Boolean> isOriginal) {
        // All files are accounted for, so this delegates to uploadFile purely to reach its
        // completion check and finishUpload.
        if (files.size() == results.size()) {
            uploadFile(files, isOriginal, false, "");
        } else {
            // The next file is selected by result count. For example, with 3 files and 1 result,
            // files.get(1) is uploaded and progress shows 2 of 3.
            final String path = files.get(results.size()).toString();
            // Progress is posted through mainHandler because this method also runs from COS
            // listener callbacks.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateProgress(files.size(), results.size() + 1);
                }
            });

            boolean skipCompress = false;
            try {
                if (isOriginal != null) {
                    // A path missing from the map makes the Boolean unboxing throw. The exception
                    // is caught, and skipCompress stays false, so the file is compressed.
                    skipCompress = isOriginal.get(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Originals are uploaded unchanged with skipCompress true, so they are never deleted.
            if (skipCompress) {
                uploadFile(files, isOriginal, skipCompress, path);
                return;
            }

            final boolean finalSkipCompress = skipCompress;

            // If Luban hands back the source file itself, the path equality check in onSuccess
            // treats it as an original so it is not deleted. A separate compressed copy is passed
            // with finalSkipCompress false and is deleted after upload.
            Luban.with(context)
                    .load(new File(path))
                    .ignoreBy(100)
                    .setTargetDir(getCompressDir())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // nothing to do
                        }

                        @Override
                        public void onSuccess(File file) {
                            if (file.getAbsolutePath().equals(path)) {
                                uploadFile(files, isOriginal, true, file.getAbsolutePath());
                            } else {
                                uploadFile(files, isOriginal, finalSkipCompress, file.getAbsolutePath());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // If compression fails, the untouched original is uploaded instead,
                            // flagged so that it is kept.
                            uploadFile(files, isOriginal, true, path);
                        }
                    }).launch();
        }
    }

    /**
     * Called only while cosClient is null, so the client and the context it captured are reused
     * for every later batch.
     */
    private void initCos() {
        COSConfig config = new COSConfig();
        config.setEndPoint("");
        cosClient = new COSClient(context, "", config, "");
    }

    /**
     * 获取压缩图片存储的目录
     * @return
     */
    private String getCompressDir() {
        String parent = StorageUtils.imageDirectory;
        File file = new File(parent);
        // The mkdirs result is ignored; the path is returned whether the directory was just
        // created or already existed.
        if (file.mkdirs()) {
        }
        return parent;
    }

    /**
     * On the UI thread, in order: stop the upload looper, dismiss the dialog, deliver results,
     * then clear. The callback receives the same list object that is cleared immediately
     * afterwards, so it must copy any entries it wants to keep.
     */
    private void finishUpload() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadHandler.removeMessages(256);
                uploadHandler.getLooper().quit();
                dismissProgress();
                callback.onUploadComplete(results);
                results.clear();
            }
        });
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * On photos picked.
     *
     * @param context         the context
     * @param data            the data
     * @param uploadCallback the upload complete callback
     */
    public void onPhotosPicked(Context context, Intent data, UploadCallback uploadCallback) {
        // A null intent is ignored. Otherwise the intent must carry the "SELECTED_PHOTOS" list and
        // a "map" extra holding a SerializableHashMap of original-size flags keyed by path.
        if (data != null) {
            ArrayList<String> files = data.getStringArrayListExtra("SELECTED_PHOTOS");
            Object obj = data.getExtras().get("map");
            HashMap<String, Boolean> map = ((SerializableHashMap)obj).getMap();
            start(context, files, map, uploadCallback);
        }
    }

    /**
     * Start.
     *
     * @param context         the context
     * @param propertyValues     the property values
     * @param isOriginal the is original
     * @param uploadCallback the upload callback
     */
    public void start(Context context, ArrayList<String> propertyValues, HashMap<String, Boolean> isOriginal, UploadCallback uploadCallback) {
        // A null or empty list returns at once, and the callback is never invoked.
        if (ObjectUtils.isEmpty(propertyValues)) {
            return;
        }
        this.context = context;
        // The context must be an Activity: the cast throws otherwise, and the activity is needed
        // for runOnUiThread.
        this.activity = (Activity) context;
        this.callback = uploadCallback;

        if (mainHandler == null) {
            // A no-arg Handler binds to the calling thread's looper, so progress updates run on
            // whatever thread first calls start.
            mainHandler = new Handler();
        }
        if (cosClient == null) {
            initCos();
        }
        startUpload(propertyValues, isOriginal);
    }

    /**
     * Release.
     */
    public void release() {
        // After release, the dialog and both handlers are null. The next start recreates
        // mainHandler and the upload handler, and the dialog is recreated lazily on the next
        // progress update.
        if (progressDialog != null) {
            progressDialog.release();
            progressDialog = null;
        }

        if (uploadHandler != null) {
            uploadHandler.removeCallbacksAndMessages(null);
            uploadHandler.getLooper().quit();
            uploadHandler = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    /**
     * The interface Upload callback.
     */
    public interface UploadCallback {
        /**
         * On upload complete.
         *
         * @param results the results
         */
        void onUploadComplete(List<HashMap<String, String>> results);
    }

}
