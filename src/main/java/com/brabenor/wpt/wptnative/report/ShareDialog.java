/*
 * Shows a full-screen preview dialog for an image, with six buttons to save it or share it to
 * WeChat chat, WeChat timeline, Weibo, QQ and QZone. showShareDialog stores the context, SDK
 * handlers and extra parameters in fields of the single shared instance, and the click handlers
 * read those fields later, so each call replaces the state left by the previous one. Image work
 * such as adding a QR code and text, scaling and saving runs on new threads before the SDK call.
 * Depending on shareMode, a WeChat share can first ask the server for a QR image or hand the share
 * to JavaScript in the page.
 */
package com.brabenor.wpt.wptnative.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import uk.co.senab.photoview.PhotoView;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.IUiListener;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.util.ShareUtils;
import com.brabenor.wpt.wptnative.base.BaseShareActivity;
import com.brabenor.wpt.wptnative.model.HtmlBean;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.view.dialog.ViewDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialog {

    /**
     * Held weakly so the shared instance does not keep a closed Activity alive; get() may then
     * return null.
     */
    private WeakReference<Context> contextRef;
    private WbShareHandler weiboHandler;
    private IUiListener qqListener;
    /**
     * Set to the caller's map on each showShareDialog call and may be null. shareWithQrCode adds a
     * key to that same map.
     */
    private LinkedHashMap<String, String> extraParams = new LinkedHashMap<>();
    /**
     * Read by the click handlers when they build the share text. share sets it, and
     * shareWithExtras resets it to null.
     */
    private HtmlBean htmlBean;

    private static class InstanceHolder {
        private static final ShareDialog instance = new ShareDialog();
    }

    public static ShareDialog getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Runs on a new thread: it adds the QR code and text to the image, then sends a copy made by
     * zoomBitmap with 0 plus a thumbnail made with 150. platform is the WeChat scene, chat or
     * timeline. Nothing is sent if adding the QR code returns null.
     */
    private void shareImageToWechat(final int platform, final Bitmap bitmap, final String shareText) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //在二维码生成完成后，添加文字
                Bitmap newBitmap = ShareUtils.addQrCodeToImage(contextRef.get(), bitmap, shareText);
                if (newBitmap != null) {
                    Bitmap reducedBitmap = CommonUtils.zoomBitmap(contextRef.get(), newBitmap, 0);
                    WXImageObject imageObject = new WXImageObject(reducedBitmap);
                    WXMediaMessage mediaMessage = new WXMediaMessage();
                    mediaMessage.mediaObject = imageObject;
                    Bitmap thumbBitmap = CommonUtils.zoomBitmap(contextRef.get(), newBitmap, 150);
                    mediaMessage.setThumbImage(thumbBitmap);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time gives each request its own transaction id.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = mediaMessage;
                    req.scene = platform;
                    MyApp.getInstance().getWxApi().sendReq(req);
                }
            }
        };

        new Thread(runnable).start();
    }

    /**
     * Uses the same QR and text step as WeChat, but passes the result to the Weibo handler without
     * scaling it.
     */
    private void shareImageToWeibo(final Bitmap bitmap, final String shareText) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Bitmap newBitmap = ShareUtils.addQrCodeToImage(contextRef.get(), bitmap, shareText);
                if (newBitmap != null) {
                    WeiboMultiMessage mediaMessage = new WeiboMultiMessage();
                    ImageObject imageObject = new ImageObject();
                    imageObject.setImageObject(newBitmap);
                    mediaMessage.imageObject = imageObject;
                    weiboHandler.shareMessage(mediaMessage, false);
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * The QQ call takes a file path rather than a bitmap, so the image is saved to a file first.
     * The buttons pass scene 0 for QQ and 1 for QZone.
     */
    private void shareImageToQq(final int scene, final Bitmap bitmap, final String shareText) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Bitmap newBitmap = ShareUtils.addQrCodeToImage(contextRef.get(), bitmap, shareText);
                if (newBitmap != null) {
                    String filePath = ShareUtils.saveBitmapToFile(newBitmap);
                    ShareUtils.shareImageToQQ(contextRef.get(), filePath, scene, qqListener);
                }
            }
        };
        new Thread(runnable).start();
    }

    //统计分享渠道
    private void markPlatform(Context context, int code) {
        // Only a BaseShareActivity records the channel. code indexes its shareKeyArr, and the
        // buttons pass 1 to 5 in the order of shareKeys.
        if (context instanceof BaseShareActivity) {
            BaseShareActivity activity = (BaseShareActivity) context;
            activity.platform = BaseShareActivity.shareKeyArr[code];
        }
    }

    /**
     * With no extra parameters the image is shared at once. Otherwise the parameters are posted to
     * /qr/share: errcode "0" makes the image at shareQRUrl replace the original, while an HTTP
     * error, a JSON error or any other errcode falls back to the original bitmap.
     */
    private void shareWithQrCode(final int platform, final Bitmap bitmap, final String shareText) {
        if (ObjectUtils.isEmpty(extraParams)) {
            shareImageToWechat(platform, bitmap, shareText);
        } else {
            HashMap headers = WPTHttpManager.buildCommonHeaders();
            //添加needWechatQr参数，使服务端返回微信图片分享二维码
            extraParams.put("needWechatQr", "1");
            PostFormBuilder builder = OkHttpUtils.post().url(AppConfig.baseUrl + "/qr/share");
            builder.params(extraParams).headers(headers).build().execute(new StringCallback() {
                @Override
                public void onError(okhttp3.Call call, Exception e, int id) {
                    e.printStackTrace();
                    shareImageToWechat(platform, bitmap, shareText);
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String statusCode = CommonUtils.getStringSafe(json, "errcode");
                        if (statusCode.equals("0")) {
                            String url = CommonUtils.getStringSafe(json, "shareQRUrl");
                            shareImageFromUrl(url, platform, bitmap, shareText);
                        } else {
                            shareImageToWechat(platform, bitmap, shareText);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        shareImageToWechat(platform, bitmap, shareText);
                    }
                }
            });
        }
    }

    /**
     * The downloaded bitmap is shared in place of the original; if the download fails, the
     * original is shared instead.
     */
    private void shareImageFromUrl(String url, final int platform, final Bitmap bitmap, final String shareText) {
        OkHttpUtils.get().url(url)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        shareImageToWechat(platform, bitmap, shareText);
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        shareImageToWechat(platform, response, shareText);
                    }
                });
    }

    /**
     * The link is drawn onto the saved image as its text. Errors are only printed, and the user
     * sees no message.
     */
    private void saveImage(final Bitmap bitmap, final String link) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    //在二维码生成完成后，添加文字
                    Bitmap newBitmap = ShareUtils.addQrCodeToImage(contextRef.get(), bitmap, link);
                    ShareUtils.saveImageToGallery(contextRef.get(), newBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Pairs views[i] with shareKeys[i], so views must follow that order and hold at least six
     * entries. A view is hidden when any non-empty disabled key matches its key, ignoring case.
     */
    private void hideDisabledPlatforms(List<String> disabledPlatform, LinearLayout[] views) {
        if (ObjectUtils.isNotEmpty(disabledPlatform)) {
            int width = 0;  //按钮隐藏后，动态调整按钮的宽度
            try {
                // With six views and five disabled keys this is 6 + 2 - 5 = 3, so each button
                // becomes (screen width - 16 dp) / 3 wide. With four disabled keys it is 4, and
                // the widths are left unchanged.
                int shouldShowCount = views.length + 2 - disabledPlatform.size();
                if (shouldShowCount < 4 && shouldShowCount > 0) {
                    width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(16)) / shouldShowCount;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (int i = 0; i < shareKeys.length; i++) {
                for (int j = 0; j < disabledPlatform.size(); j++) {
                    String disableKey = disabledPlatform.get(j);
                    String shareKey = shareKeys[i];
                    if (!TextUtils.isEmpty(disableKey) && disableKey.equalsIgnoreCase(shareKey)) {
                        views[i].setVisibility(View.GONE);
                    }
                }

                if (width > 0) {
                    ViewGroup.LayoutParams params  = views[i].getLayoutParams();
                    params.width = width;
                    views[i].setLayoutParams(params);
                }
            }
        }
    }

    /**
     * shareWithExtras clears htmlBean and shows the dialog, and htmlBean is set afterwards. Clicks
     * come later, so their share text uses this bean. htmlBean and its share must not be null. No
     * extra parameters, WebView or disabled list are passed, and the empty shareMode means the
     * image is shared directly.
     */
    public void share(Context context, WbShareHandler weiboHandler, IUiListener qqListener, Bitmap bitmap, HtmlBean htmlBean) {
        shareWithExtras(context, weiboHandler, qqListener, null, null, htmlBean.getShare().getLink(), bitmap, "", null);
        this.htmlBean = htmlBean;
    }

    /**
     * Clears htmlBean so the share text is built without one, then shows the dialog with an empty
     * title.
     */
    public void shareWithExtras(Context context, WbShareHandler weiboHandler, IUiListener qqListener, final WebView mWebView, LinkedHashMap<String, String> extraParams, String link, final Bitmap bitmap, final String shareMode, List<String> disabledPlatform) {
        this.htmlBean = null;
        showShareDialog(context, weiboHandler, qqListener, mWebView, extraParams, link, bitmap, shareMode, disabledPlatform, "");
    }

    /**
     * Order matters: index i names the button views[i] passed to hideDisabledPlatforms, and
     * indices 1 to 5 match the codes passed to markPlatform.
     */
    private final String[] shareKeys = new String[]{"save", "wechat", "friends", "weibo", "qq", "qzone"};

    /**
     * The click handlers read contextRef, weiboHandler, qqListener and extraParams from these
     * fields when clicked, not from this call's arguments. If ViewDialog returns no view, no
     * button is set up.
     */
    public void showShareDialog(final Context context, final WbShareHandler weiboHandler, final IUiListener qqListener, final WebView mWebView, LinkedHashMap<String, String> extraParams, final String link, final Bitmap bitmap, final String shareMode, List<String> disabledPlatform, String title) {
        this.contextRef = new WeakReference<>(context);
        this.weiboHandler = weiboHandler;
        this.qqListener = qqListener;
        this.extraParams = extraParams;
        View view = ViewDialog.showCustomView(contextRef.get(), R.layout
                        .dlg_screen, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        if (view != null) {
            PhotoView iv_img = (PhotoView) view.findViewById(R.id.iv_screen_img);
            iv_img.setImageBitmap(bitmap);
            iv_img.setZoomable(false);

            TextView tvTitle = (TextView) view.findViewById(R.id.tv_screen_title);
            // The title row is shown only when the title is not empty.
            if (ObjectUtils.isNotEmpty(title)) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            //退出按钮
            ImageView iv_end = (ImageView) view.findViewById(R.id.iv_screen_close);
            iv_end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//取消
                    ViewDialog.dismiss();
                }
            });

            // 保存图片
            LinearLayout llShareSave = (LinearLayout) view.findViewById(R.id.ll_share_save);
            llShareSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving leaves the dialog open.
                    saveImage(bitmap, link);
                }
            });

            // 微信好友
            LinearLayout llShareWxPy = (LinearLayout) view.findViewById(R.id.ll_share_wx_py);
            llShareWxPy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If WeChat is not installed, the dialog stays open and shows a hint;
                    // otherwise it closes before the share starts.
                    if (!CommonUtils.isWeixinInstalled()) {
                        ToastUtils.showShort(R.string.tips_not_wechat);
                    } else {
                        ViewDialog.dismiss();
                        markPlatform(context, 1);
                        ToastUtils.showShort(R.string.txt_share_loading);
                        // shareMode empty or "0" shares the image directly, "1" asks the server
                        // for a QR image first, and "2" hands the share to the page's script with
                        // 0 for the chat scene. Any other value only closes the dialog.
                        if (TextUtils.isEmpty(shareMode)) {
                            shareImageToWechat(SendMessageToWX.Req.WXSceneSession, bitmap, CommonUtils.appendShareTemplate(htmlBean, 1, link));
                        } else if (shareMode.equals("0")) {
                            shareImageToWechat(SendMessageToWX.Req.WXSceneSession, bitmap, CommonUtils.appendShareTemplate(htmlBean, 1, link));
                        } else if (shareMode.equals("1")) {
                            shareWithQrCode(SendMessageToWX.Req.WXSceneSession, bitmap, CommonUtils.appendShareTemplate(htmlBean, 1, link));
                        } else if (shareMode.equals("2")) {
                            if (mWebView != null) {
                                mWebView.loadUrl("javascript:getWptQRShareObj(0)");
                            }
                        }
                    }
                }
            });

            // 朋友圈
            LinearLayout llShareWxPyq = (LinearLayout) view.findViewById(R.id.ll_share_wx_pyq);
            llShareWxPyq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isWeixinInstalled()) {
                        ToastUtils.showShort(R.string.tips_not_wechat);
                    } else {
                        ViewDialog.dismiss();
                        markPlatform(context, 2);
                        ToastUtils.showShort(R.string.txt_share_loading);
                        // Uses the same modes as the chat button, with the timeline scene and 1
                        // passed to the page script.
                        if (TextUtils.isEmpty(shareMode)) {
                            shareImageToWechat(SendMessageToWX.Req.WXSceneTimeline, bitmap, CommonUtils.appendShareTemplate(htmlBean, 2, link));
                        } else if (shareMode.equals("0")) {
                            shareImageToWechat(SendMessageToWX.Req.WXSceneTimeline, bitmap, CommonUtils.appendShareTemplate(htmlBean, 2, link));
                        } else if (shareMode.equals("1")) {
                            shareWithQrCode(SendMessageToWX.Req.WXSceneTimeline, bitmap, CommonUtils.appendShareTemplate(htmlBean, 2, link));
                        } else if (shareMode.equals("2")) {
                            if (mWebView != null) {
                                mWebView.loadUrl("javascript:getWptQRShareObj(1)");
                            }
                        }
                    }
                }
            });

            // 微博
            LinearLayout llWeibo = (LinearLayout) view.findViewById(R.id.ll_share_weibo);
            llWeibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isWeiboInstalled(contextRef.get())) {
                        ToastUtils.showShort(R.string.tips_not_weibo);
                    } else {
                        ViewDialog.dismiss();
                        markPlatform(context, 3);
                        ToastUtils.showShort(R.string.txt_share_loading);
                        shareImageToWeibo(bitmap, CommonUtils.appendShareTemplate(htmlBean, 3, link));
                    }
                }
            });

            // qq
            LinearLayout llQQ = (LinearLayout) view.findViewById(R.id.ll_share_qq);
            llQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isQqInstalled(contextRef.get())) {
                        ToastUtils.showShort(R.string.tips_not_qq);
                    } else {
                        ViewDialog.dismiss();
                        markPlatform(context, 4);
                        ToastUtils.showShort(R.string.txt_share_loading);
                        // Scene 0 here, and 1 for QZone below, is passed on to
                        // ShareUtils.shareImageToQQ.
                        shareImageToQq(0, bitmap, CommonUtils.appendShareTemplate(htmlBean, 4, link));
                    }
                }
            });

            // qq空间
            LinearLayout llQz = (LinearLayout) view.findViewById(R.id.ll_share_qqzone);
            llQz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isQqInstalled(contextRef.get())) {
                        ToastUtils.showShort(R.string.tips_not_qq);
                    } else {
                        ViewDialog.dismiss();
                        markPlatform(context, 5);
                        ToastUtils.showShort(R.string.txt_share_loading);
                        shareImageToQq(1, bitmap, CommonUtils.appendShareTemplate(htmlBean, 5, link));
                    }
                }
            });

            // The array order must match shareKeys.
            hideDisabledPlatforms(disabledPlatform, new LinearLayout[]{
                    llShareSave, llShareWxPy, llShareWxPyq,
                    llWeibo, llQQ, llQz});
        }
    }

    /**
     * Closes whatever ViewDialog is showing; the shared fields keep their values.
     */
    public void dismissDialog() {
        ViewDialog.dismiss();
    }
}
