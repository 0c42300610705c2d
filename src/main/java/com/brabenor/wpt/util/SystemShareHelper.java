/*
 * Builds a batch of share images in parallel. Each URL is loaded as a bitmap, combined with a QR
 * code made from one shared string, and saved as a numbered PNG in the wpt_shareimg folder. The
 * indexes that succeeded are posted to the caller's Handler once every image has reported.
 * startShare clears the folder and the success list, then queues one task per URL on a fixed
 * thread pool. Each task reports success or failure to the synchronized onImageProcessed, which
 * counts reports and sends the result when the count reaches the list size. showLoading and
 * dismissLoading wrap a progress dialog that the caller shows and hides around this.
 */
package com.brabenor.wpt.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brabenor.wpt.R;
import com.evrenor.library.image.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint({"InlinedApi", "ResourceType"})
public class SystemShareHelper {
    // Indexes of images saved successfully, added in the order they finished, not list order.
    // startShare replaces the list instead of clearing it, so a list already posted to the handler
    // is not changed by a later round.
    private List<Integer> successIndexes = new ArrayList<>();
    // Number of reports received in the current round; reset to 0 when it reaches the list size.
    private int finishedCount = 0;
    private Context context;
    // Put in Message.what so the receiving Handler can recognise the result message.
    private  int shareResultWhat = 272;
    private Handler handler;
    private cn.pedant.SweetAlert.SweetAlertDialog loadingDialog;
    private int screenWidth,screenHeight;

    // context must be an Activity, since it is cast to read the screen size. That size later sets
    // the image load bounds and the rendered width.
    public SystemShareHelper(Context context,Handler handler){
        this.context = context;
        this.handler = handler;
        screenWidth = CommonUtils.getScreenWidth((Activity) context);
        screenHeight = CommonUtils.getScreenHeight((Activity)context);
    }


    public void showLoading(){
        // A new dialog is created on each call and replaces the reference to any earlier one.
        loadingDialog = new cn.pedant.SweetAlert.SweetAlertDialog(context,cn.pedant.SweetAlert.SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#000000"));
        loadingDialog.setTitleText("正在分享...");
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    public void dismissLoading(){
        if (loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    /**
     * 保存图片到系统
     */

    public void saveBitmap(Bitmap bitmap, int index) {
        // The file name depends only on index, so image i always lands in systemshareimg_i.png and
        // a later round overwrites it. Failures are rethrown as RuntimeException, so the calling
        // task reports the image as failed rather than successful.
        File file = new File(Environment.getExternalStorageDirectory(), "wpt_shareimg");
        if(!file.exists()){
            file.mkdir();
        }
        String fileName = "systemshareimg_"+index+".png";
        File imageFile = new File(file, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    // 由多个线程同时调用
    public synchronized void onImageProcessed(String qrContent,List<String> shareImgUrlList, int index, int state) {
        // synchronized keeps the count and list updates atomic across worker threads. Example with
        // 3 URLs where index 1 fails: finishedCount goes 1, 2, 3; at 3 it is reset and
        // successIndexes, holding 0 and 2 in whichever order they finished, is sent. With an empty
        // URL list no task runs, so no message is sent.
        finishedCount++;
        if (state==1){                                                //1成功，0失败
            successIndexes.add(index);
        }
        if (shareImgUrlList.size()==finishedCount){
            finishedCount = 0;
            sendShareResult(successIndexes);
        }
    }

    public void startShare(List<String> imgUrlList,String qrCodeUrl){
        // Order matters: old files are removed first, and successIndexes is replaced before any
        // task can add to it.
        deleteFolder(getShareDir());
        successIndexes = new ArrayList<>();
        shareImagesConcurrently(imgUrlList,qrCodeUrl);
    }

    //并发加载图片
    private void shareImagesConcurrently(List<String> shareImgUrlList, String qrCodeUrl) {
        // One thread per core. The pool is shut down once every task is queued, so its threads end
        // when done.
        int threadCount = Runtime.getRuntime().availableProcessors(); //获取手机处理器线程数
        ExecutorService executor = Executors.newFixedThreadPool(threadCount);
        Log.i("systemWXShare","线程数："+threadCount);
        // index is captured per task, so it names both the source URL and the output file.
        for (int i=0;i<shareImgUrlList.size();i++){
            final int index = i;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap shareBitmap = null;
                    Bitmap resultBitmap = null;
                    try {
                        // get() blocks this worker thread until the image, fitted within the
                        // screen size, is loaded. A failed load throws and is reported as failed
                        // in the catch below.
                        shareBitmap = (Bitmap) ImageLoader.with(context)
                                .asBitmap()
                                .load(shareImgUrlList.get(index))
                                .fitCenter()
                                .submit(screenWidth,screenHeight).get();
                        resultBitmap = renderShareImage(context,shareBitmap,qrCodeUrl);
                        // A null result means renderShareImage caught an error. Every path
                        // recycles both bitmaps once the task is done with them.
                        if (resultBitmap!=null){
                            saveBitmap(resultBitmap,index);
                            onImageProcessed(qrCodeUrl,shareImgUrlList,index,1);
                            recycleBitmap(shareBitmap);
                            recycleBitmap(resultBitmap);
                        }else{
                            onImageProcessed(qrCodeUrl,shareImgUrlList,index,0);
                            recycleBitmap(shareBitmap);
                            recycleBitmap(resultBitmap);
                        }
                    } catch (Exception e) {
                        onImageProcessed(qrCodeUrl,shareImgUrlList,index,0);
                        recycleBitmap(shareBitmap);
                        recycleBitmap(resultBitmap);
                        e.printStackTrace();
                    }
                }
            });
        }
        executor.shutdown();
    }

    private void sendShareResult(List<Integer> successImgIndexes){
        // Runs on the worker thread that gave the last report, and the Handler delivers the
        // message on its own thread. message.obj is the live successIndexes list.
        Message message = handler.obtainMessage();
        message.obj = successImgIndexes;
        message.what = shareResultWhat;
        handler.sendMessage(message);
    }

    //图片和二维码合成分享图片
    private Bitmap renderShareImage(Context context,Bitmap bitmap, String string) {
        // Lays the image out at full screen width with a 39dp QR code in the system_share_view
        // layout, then renders it. Height keeps the aspect ratio using integer math: a 540x960
        // bitmap on a 1080px screen gives 960*1080/540 = 1920, and the canvas is that plus 50dp.
        // Returns null if anything throws, including the division when the bitmap width is 0.
        Bitmap combinedBitmap = null;
        try {
            int qrCodeSize = CommonUtils.dipToPx(context,39f);  // 二维码图片大小
            Bitmap qrCodeBitmap = QrCodeUtils.createQrCodeBitmap(string, qrCodeSize,qrCodeSize);
            View view = View.inflate(context, R.layout.system_share_view, null);
            LinearLayout llShareAll = (LinearLayout) view.findViewById(R.id.ll_share_all);

            ImageView ivShareImg = (ImageView) view.findViewById(R.id.iv_share_img);
            ImageView ivShareCode = (ImageView) view.findViewById(R.id.iv_share_code);

            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();
            int width = screenWidth;
            int height = bmpHeight * width/bmpWidth;

            LinearLayout.LayoutParams imgParam = (LinearLayout.LayoutParams) ivShareImg.getLayoutParams();
            imgParam.height = height;
            imgParam.width = width;
            ivShareImg.setLayoutParams(imgParam);

            int bgW = width;
            int bgH =  height + CommonUtils.dipToPx(context,50f);
            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) llShareAll.getLayoutParams();
            mParams.width = bgW;
            mParams.height = bgH;
            llShareAll.setLayoutParams(mParams);

            ivShareImg.setImageBitmap(bitmap);
            ivShareCode.setImageBitmap(qrCodeBitmap);
            // Both sizes are fixed with EXACTLY specs before capture, so the bitmap comes out
            // exactly bgW by bgH.
            measureView(llShareAll,bgW,bgH);
            combinedBitmap = captureView(llShareAll, bgW, bgH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return combinedBitmap;
    }
    // Null-safe, so tasks can call it on bitmaps that were never created.
    private void recycleBitmap(Bitmap bitmap){
        if (bitmap!=null){
            bitmap.recycle();
        }
    }

    private void measureView(View view, int width, int height) {
        view.layout(0, 0, width, height);
        int widthMS = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightMS = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(widthMS, heightMS);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
    // Unlike ShareUtils.captureView, the size is passed in rather than read from the view.
    private Bitmap captureView(View view, int width, int height) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(0xFFFFFFFF);
        view.layout(0, 0, width, height);
        view.draw(c);
        return bmp;
    }

    //分享前删除文件夹
    private void deleteFolder(File dir) {
        // Empties dir recursively but keeps dir itself. For a plain file listFiles returns null,
        // so the recursive call on it returns at once and the file is then deleted. A missing
        // directory also returns null, and nothing happens.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFolder(file);
                try {
                    file.delete();
                } catch (Exception e) {

                }
            } else if (file.exists()) {
                deleteFolder(file);
                try {
                    file.delete();
                } catch (Exception e) {
                }
            }
        }
    }

    // The same folder saveBitmap writes to. It is created if missing, so deleteFolder always has a
    // directory to list.
    private File getShareDir(){
        File wptFile = new File(Environment.getExternalStorageDirectory(), "wpt_shareimg");
        if(!wptFile.exists()){
            wptFile.mkdir();
        }
        return wptFile;
    }

}
