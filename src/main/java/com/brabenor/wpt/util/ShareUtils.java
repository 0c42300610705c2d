/*
 * Static helpers that make an image shareable and send it out: they add a QR-code strip to a
 * bitmap, write bitmaps to external storage, download images by URL with OkHttpUtils, and hand
 * them to the WeChat, QQ and Weibo SDKs. showShareDialog ties these together with a bottom dialog
 * whose buttons call saveImageFromUrl, shareImageToWeChat, shareUrlImageToQQ or shareImageToWeibo
 * with the same image URL. The download callbacks move bitmap work and SDK calls onto newly
 * started threads. Several paths cast the Context to Activity, so callers must pass an Activity.
 */
package com.brabenor.wpt.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.wptnative.report.listener.ShareListener;
import com.evrenor.library.util.StorageUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ShareUtils {

    //添加二维码到图片上面
    public static Bitmap addQrCodeToImage(Context context, Bitmap srcBitmap, String string) {
        // Returns srcBitmap untouched when the QR text is blank. Otherwise it returns a new
        // combined bitmap, or null if any step throws, because combinedBitmap keeps its initial
        // null.
        Bitmap combinedBitmap = null;
        if (!CommonUtils.isBlank(string)){
            try {
                // The QR code is a 79dp square placed in the screen_share_bottom layout. That
                // layout is then sized by layoutShareView and rendered to a bitmap by captureView.
                int qrCodeSize = CommonUtils.dipToPx(context,79f); // 自定义二维码图片大小
                Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.code_app_icon);
                Bitmap qrCodeBitmap = QrCodeUtils.createQrCodeBitmap(string, qrCodeSize, qrCodeSize);
                View shareLayout = View.inflate(context, R.layout.screen_share_bottom, null);
                ((ImageView)shareLayout.findViewById(R.id.iv_screen_code_img)).setImageBitmap(qrCodeBitmap);
                // Must run before captureView, which reads getWidth/getHeight. A view that was
                // never laid out reports 0, and Bitmap.createBitmap rejects a zero size.
                layoutShareView(context,shareLayout);
                Bitmap codeLayoutBitmap = captureView(shareLayout);
                // srcBitmap is passed first and the code strip second. The intermediate bitmaps
                // are recycled after merging, while srcBitmap is left for the caller to manage.
                combinedBitmap = CommonUtils.mergeBitmapVertically(srcBitmap,codeLayoutBitmap);
                codeLayoutBitmap.recycle();
                logoBitmap.recycle();
                qrCodeBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return combinedBitmap;
        }
        return srcBitmap;
    }


    /**
     * Renders the view at its current laid-out size onto a white ARGB_8888 bitmap, so transparent
     * parts of the layout come out white.
     */
    private static Bitmap captureView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        view.layout(0, 0, w, h);
        view.draw(c);

        return bmp;
    }


    /**
     * Writes the bitmap as a full-quality PNG, named after the current millisecond, into the wpt
     * folder on external storage. It returns the file path, or an empty string if opening or
     * writing the file fails; shareUrlImageToQQ passes this result straight on as the local image
     * path.
     */
    public static String saveBitmapToFile(Bitmap bitmap){
        String path = "";
        File file = new File(Environment.getExternalStorageDirectory(), "wpt");
        if(!file.exists()){
            file.mkdir();
        }
        String fileName = System.currentTimeMillis()+".png";
        File imageFile = new File(file, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            path = imageFile.getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }
    /**
     * 保存到相册
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        // Does the same write as saveBitmapToFile but returns no path. Instead it asks the media
        // scanner to index the file and shows a toast. Write errors are only printed, and the
        // broadcast and toast still follow them.
        File file = new File(Environment.getExternalStorageDirectory(), "wpt");
        if(!file.exists()){
            file.mkdir();
        }
        String fileName = System.currentTimeMillis()+".png";
        File imageFile = new File(file, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imageFile.getPath()))));
        ToastUtils.showShort(R.string.toast_save_image);
    }
    /**
     * Forces a layout pass on a view that was never attached to a window. Width is pinned to the
     * screen width and height may grow up to 100dp, then the view is laid out at its measured
     * size. Example: on a 1080px screen where dipToPx(100) gives 300, the specs are exactly 1080
     * wide and at most 300 tall.
     */
    private static void layoutShareView(Context context,View view) {
        int width = CommonUtils.getScreenWidth((Activity) context);
        int height = CommonUtils.dipToPx(context,100f);
        view.layout(0, 0, width, height);
        int widthMS = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightMS = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        view.measure(widthMS, heightMS);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * 保存图片到相册
     */
    public static void saveImageFromUrl(final Context context, String imgUrl){
        // An empty URL stops here with a toast, so no request is made.
        if (ObjectUtils.isEmpty(imgUrl)){
            Toast.makeText(context,"图片地址为空",Toast.LENGTH_SHORT).show();
            return;
        }
        // The timestamp gives each save its own file name inside StorageUtils.imageDirectory.
        String fileName = "wpt_save_img"+System.currentTimeMillis()+".png";
        OkHttpUtils
                .get()
                .url(imgUrl)
                .build()
                .execute(new FileCallBack(StorageUtils.imageDirectory, fileName) {
                    @Override
                    public void onResponse(File file, int i) {
                        ToastUtils.showShort("图片保存成功");
                        //通知系统相册刷新
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    }
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int i) {
                        ToastUtils.showShort("图片保存失败");
                    }
                });
    }
    /**
     * 分享图片到微信
     */
    public static void shareImageToWeChat(final Context context, String imgUrl, final int type) {
        // Downloads the image as a bitmap, then builds a WeChat image message on a new thread. The
        // full image goes through zoomBitmap with 0, and a second copy made with 150 becomes the
        // thumbnail. type is used unchanged as the request scene; showShareDialog passes 0 from
        // ll_share_wx_py and 1 from ll_share_wx_pyq.
        OkHttpUtils
                .get()
                .url(imgUrl)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onResponse(final Bitmap bitmap, int i) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                //图片
                                Bitmap  bmp = CommonUtils.zoomBitmap(context, bitmap,0);
                                WXImageObject imgObj = new WXImageObject(bmp);
                                WXMediaMessage msg = new WXMediaMessage();
                                msg.mediaObject = imgObj;
                                Bitmap thumbBmp = CommonUtils.zoomBitmap(context,bitmap, 150);
                                msg.setThumbImage(thumbBmp);
                                //发送
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // The transaction id is the current time, which tells apart
                                // requests sent in different milliseconds.
                                req.transaction = String.valueOf(System.currentTimeMillis());
                                req.message = msg;
                                req.scene = type;
                                MyApp.getInstance().getWxApi().sendReq(req);
                            }
                        };
                        // The SDK call runs on its own thread, not on the download callback's
                        // thread.
                        new Thread(runnable).start();
                    }
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int i) {
                        // A failed download only shows a toast; no SDK call is made.
                        Toast.makeText(context,"获取分享图片失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 分享图片到QQ
     * @param localFile  本地图片地址
     * @param type  0 好友 1 qq空间
     */

    public static void shareImageToQQ(Context context, String localFile, int type,IUiListener listener) {
        String appId = "YOUR_QQ_APP_ID";  // appid
        // A new Tencent instance is created on every call. The bundle asks for a share of a local
        // image, and the two branches differ only in the cflag entry, which is set to 1 for any
        // type other than 0. context must be an Activity because of the casts below.
        Tencent tencent = Tencent.createInstance(appId, context);
        Bundle bundle = new Bundle();
        bundle.putInt("req_type",QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        bundle.putString("imageLocalUrl",localFile);
        if (type==0){
            tencent.shareToQQ((Activity) context, bundle,listener);
        }else{
            bundle.putInt("cflag",1);
            tencent.shareToQQ((Activity) context, bundle,listener);
        }
    }


    /**
     * 通过图片url分享QQ,先图片保存本地再分享
     */
    public static void shareUrlImageToQQ(final Context context, String imgUrl, final int type,final ShareListener listener) {
        // QQ takes a local file path here, so the downloaded bitmap is first written with
        // saveBitmapToFile on a new thread. shareImageToQQ is then called from that same thread
        // with the path, which is an empty string if the write failed. type follows
        // shareImageToQQ: 0 from the ll_share_qq button and 1 from ll_share_qqzone.
        OkHttpUtils
                .get()
                .url(imgUrl)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onResponse(final Bitmap bitmap, int i) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                String path = ShareUtils.saveBitmapToFile(bitmap);
                                shareImageToQQ(context,path,type,listener);
                            }
                        };
                        new Thread(runnable).start();
                    }
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int i) {
                        Toast.makeText(context,"获取分享图片失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 分享图片到微博
     */

    public static void shareImageToWeibo(final Context context, String imgUrl, final WbShareHandler mSharePageHandler) {
        // On a new thread the downloaded bitmap is encoded to bytes and then recycled, so only the
        // bytes travel in the Weibo message. The bitmap must not be touched after
        // BitmapBytesUtils.toByteArray.
        OkHttpUtils
                .get()
                .url(imgUrl)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onResponse(final Bitmap bitmap, int i) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
                                ImageObject imageObject = new ImageObject();
                                byte[] bitmapBytes = BitmapBytesUtils.toByteArray(bitmap);
                                imageObject.setImageObject(bitmapBytes);
                                bitmap.recycle();
                                weiboMultiMessage.imageObject = imageObject;
                                // mSharePageHandler comes from the caller and must already be set
                                // up to share; false is passed as the second argument.
                                mSharePageHandler.shareMessage(weiboMultiMessage, false);
                            }
                        };
                        new Thread(runnable).start();
                    }
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int i) {
                        Toast.makeText(context,"获取分享图片失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 展示分享dialog
     */
    public static void showShareDialog(final Context context, final String imgUrl, final WbShareHandler sharePageHandler, final ShareListener listener, List<String> list) {
        // Shows a bottom sheet of share buttons for one image URL. Every button starts visible,
        // and each entry in list hides one: "wechat" hides ll_share_wx_py, "friends" hides
        // ll_share_wx_pyq, and "weibo", "qq" and "qzone" hide their own buttons. Blank, unknown or
        // repeated entries change nothing. Example: ["qq", "", "weibo"] leaves save, both WeChat
        // buttons and QQ zone visible.
        View  dialogView  =  LayoutInflater.from(context).inflate(R.layout.share_image_dialog, null);   //装载自定义View的XML
        AlertDialog.Builder  mBuilder  =  new  AlertDialog.Builder(context,R.style.dlg_bottom_theme);  //创建dialog参数设置构建器
        mBuilder.setView(dialogView);              //将自定义View装载进Alertdialog构建器
        final AlertDialog dialog  =  mBuilder.create();       //利用我们的构建器创建AlertDialog
        Window  dialogWindow  =  dialog.getWindow();      //获取dialog处于顶层的窗口模式
        dialogWindow.setGravity(Gravity.BOTTOM);             //让Dialog显示在底部
        dialogWindow.setWindowAnimations(R.style.dlg_bottom_style);       //设置Dialog的过场动画
        dialogWindow.getDecorView().setPadding(0,0,0,0);          //让Dialog布局不留白边
        WindowManager.LayoutParams  mParams  =  dialogWindow.getAttributes();     //拿到顶层窗口的属性
        mParams.width  =  ViewGroup.LayoutParams.MATCH_PARENT;   //窗口的宽充满屏幕
        mParams.height  =  CommonUtils.dipToPx(context,120f);       //窗口高度为120dp
        dialogWindow.setAttributes(mParams);         //把我们的参数初始化给顶层窗口
        dialog.show();          //让AlertDialog显示
        // The buttons are looked up after show(), once the dialog has installed dialogView as its
        // content.
        LinearLayout ll_share_save = (LinearLayout) dialogWindow.findViewById(R.id.ll_share_save);
        LinearLayout ll_share_wx_py = (LinearLayout) dialogWindow.findViewById(R.id.ll_share_wx_py);
        LinearLayout ll_share_wx_pyq = (LinearLayout) dialogWindow.findViewById(R.id.ll_share_wx_pyq);
        LinearLayout ll_share_weibo = (LinearLayout) dialogWindow.findViewById(R.id.ll_share_weibo);
        LinearLayout ll_share_qq = (LinearLayout) dialogWindow.findViewById(R.id.ll_share_qq);
        LinearLayout ll_share_qqzone = (LinearLayout) dialogWindow.findViewById(R.id.ll_share_qqzone);
        ll_share_save.setVisibility(View.VISIBLE);
        ll_share_wx_py.setVisibility(View.VISIBLE);
        ll_share_wx_pyq.setVisibility(View.VISIBLE);
        ll_share_weibo.setVisibility(View.VISIBLE);
        ll_share_qq.setVisibility(View.VISIBLE);
        ll_share_qqzone.setVisibility(View.VISIBLE);
        if (list!=null&&list.size()>0){
            try {
                for (int i = 0; i < list.size(); i++) {
                    String type = list.get(i);
                    if (!CommonUtils.isBlank(type)){
                        if (type.equals("wechat")){
                            ll_share_wx_py.setVisibility(View.GONE);
                        }else if (type.equals("friends")){
                            ll_share_wx_pyq.setVisibility(View.GONE);
                        }else if (type.equals("weibo")){
                            ll_share_weibo.setVisibility(View.GONE);
                        }else if (type.equals("qq")) {
                            ll_share_qq.setVisibility(View.GONE);
                        }else if (type.equals("qzone")) {
                            ll_share_qqzone.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Saving keeps the dialog open, while each share button below dismisses it before
        // starting.
        ll_share_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImageFromUrl(context,imgUrl);
            }
        });
        ll_share_wx_py.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each share button checks for its client app first. When the app is missing, a
                // toast is shown and the dialog stays open.
                if (!CommonUtils.isWeixinInstalled()){
                    Toast.makeText(context,"微信客户端未安装",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context,"正在分享...",Toast.LENGTH_LONG).show();
                    try {
                        // dismiss runs before the share call, so the dialog is gone even if
                        // starting the download throws. Exceptions here are only printed.
                        dialog.dismiss();
                        shareImageToWeChat(context,imgUrl,0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        ll_share_wx_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isWeixinInstalled()){
                    Toast.makeText(context,"微信客户端未安装",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context,"正在分享...",Toast.LENGTH_LONG).show();
                    try {
                        dialog.dismiss();
                        // Same as the button above, except scene 1 is passed.
                        shareImageToWeChat(context,imgUrl,1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        ll_share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isQqInstalled(context)){
                    Toast.makeText(context,"QQ客户端未安装",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context,"正在分享...",Toast.LENGTH_LONG).show();
                    try {
                        dialog.dismiss();
                        // The ShareListener is passed on as the QQ SDK's IUiListener and receives
                        // the share result.
                        shareUrlImageToQQ(context,imgUrl,0,listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        ll_share_qqzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isQqInstalled(context)){
                    Toast.makeText(context,"QQ客户端未安装",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context,"正在分享...",Toast.LENGTH_LONG).show();
                    try {
                        dialog.dismiss();
                        // Same path as the QQ button, but with type 1, which adds the cflag entry.
                        shareUrlImageToQQ(context,imgUrl,1,listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        ll_share_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isWeiboInstalled(context)){
                    Toast.makeText(context,"微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context,"正在分享...",Toast.LENGTH_LONG).show();
                    try {
                        dialog.dismiss();
                        // Each button downloads the URL again; nothing is cached between buttons
                        // or between clicks.
                        shareImageToWeibo(context,imgUrl,sharePageHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
