/*
 * Shows a web page in a web view with a title bar, pull-to-refresh and a progress bar, and exposes
 * a JavaScript bridge named wxx through which the page asks for native sharing, payment, login, QR
 * scanning, address picking and image or video uploads. Every bridge method that acts on the app
 * first returns unless bridgeAllowed is set, which is recomputed from the host of the start URL
 * and of each page that starts loading, and then posts its work to the UI thread. Results from
 * payment and share SDKs, other activities and uploads come back through Handlers,
 * onActivityResult and callbacks, and are reported to the page by loading javascript: URLs such as
 * mySuccessPay() or myFailPay(). Session cookies are written into the web view's cookie store by
 * CookieSyncTask before a URL loads, and pendingUrl holds a target that waits for a login check or
 * a cookie sync. onCreate must set activity and run initActivity, which builds the top bar and
 * then the web view, before anything else touches the views.
 */
package com.brabenor.wpt.wptnative.module.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.Tencent;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.im.chat.JumpRouter;
import com.brabenor.wpt.util.BitmapBytesUtils;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.util.DeviceInfo;
import com.evrenor.library.util.MediaUtils;
import com.brabenor.wpt.util.PayResult;
import com.brabenor.wpt.util.ScreenShotObserver;
import com.brabenor.wpt.util.ShareUtils;
import com.brabenor.wpt.util.SystemShareHelper;
import com.brabenor.wpt.util.ToastHelper;
import com.brabenor.wpt.util.UriUtil;
import com.brabenor.wpt.util.WebSettingsHelper;
import com.brabenor.wpt.wptnative.base.WPTIMInfo;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.helper.WPTScHelper;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.JsJsonParse;
import com.brabenor.wpt.wptnative.model.QiniuUploadTokenModel;
import com.brabenor.wpt.wptnative.model.ScreenShareBean;
import com.brabenor.wpt.wptnative.model.WxShareBean;
import com.brabenor.wpt.wptnative.module.category.CategoryFragment;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;
import com.brabenor.wpt.wptnative.report.JsonUtils;
import com.brabenor.wpt.wptnative.report.PhotoUploader;
import com.brabenor.wpt.wptnative.report.PushAliasManager;
import com.brabenor.wpt.wptnative.report.ShareDialog;
import com.brabenor.wpt.wptnative.report.ShareHelper;
import com.brabenor.wpt.wptnative.report.ShortLinkManager;
import com.brabenor.wpt.wptnative.report.TxPhotoSignManager;
import com.brabenor.wpt.wptnative.report.qq.QqShare;
import com.brabenor.wpt.wptnative.report.qq.ShareListener;
import com.brabenor.wpt.wptnative.report.wechat.WechatShare;
import com.brabenor.wpt.wptnative.service.ConfigReqService;
import com.brabenor.wpt.wptnative.view.defineview.NestedScrollSwipeLayout;
import com.brabenor.wpt.wptnative.view.defineview.SharePopupMenu;
import com.brabenor.wpt.wptnative.view.dialog.BottomSheetUtils;
import com.brabenor.wpt.wptnative.view.dialog.DialogClickListener;
import com.brabenor.wpt.wptnative.view.dialog.ImageDialog;
import com.brabenor.wpt.wptnative.view.dialog.LayoutDialog;
import com.brabenor.wpt.wptnative.view.dialog.ViewDialog;
import com.brabenor.wpt.wptnative.view.zoomviewpager.VpZoomActivity;
import com.evrenor.library.util.ImageLoadUtils;
import com.evrenor.library.util.StringUtils;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WebviewActivity extends BaseActivity implements WbShareCallback {
    /**
     * Static, so shared by every instance: 0 until the first onResume, set to 1 there, and reset
     * to 0 in onDestroy. onResume and onNewIntent use it to tell a later resume from the first
     * one.
     */
    public static int resumeState = 0;
    private String referer;
    private Activity activity;
    private FrameLayout webContainer;
    WebView webView;
    private ProgressBar progressBar;
    private TextView titleView;
    private LinearLayout backLayout;
    private TextView closeView;
    private ImageView moreButton;
    private ShareListener qqShareListener;
    private ShareResultHandler shareHandler;
    private WbShareHandler weiboShareHandler;
    /**
     * Cached by getInjectScript on first use; stays non-empty for the life of the activity once
     * built.
     */
    private String injectScript = "";
    /**
     * Request codes matched in onActivityResult; scanCodeRequest starts ScanCodeActivity,
     * addressRequest starts AddressListActivity, and results with qrScanRequest are loaded as URLs
     * only after a host check.
     */
    private int scanCodeRequest = 1000;
    private int qrScanRequest = 1002;
    private int addressRequest = 1001;
    /**
     * URL that waits for a login check or cookie sync before it loads; loadUrl, loadPendingUrl and
     * CookieSyncTask action 5 reset it to "" once they load it.
     */
    private String pendingUrl = "";
    private Dialog dialog = null;
    /**
     * Read from the "wpt_file_common" preferences in initActivity; buildTextObject appends it to
     * Weibo share text only when it is non-empty.
     */
    private String downloadLink = "";
    private IOpenApi qqPayApi = null;
    /**
     * Set to 1 by onReceivedError; a tap on the web view then reloads once and puts it back to 0.
     */
    private int loadErrorState = 0;
    private NestedScrollSwipeLayout swipeLayout;
    /**
     * Regular expression from preferences; URLs matching it load without a login cookie in
     * shouldOverrideUrlLoading and loadPendingUrl.
     */
    private String noLoginUrl = "";
    /**
     * Set when the page hands off to the WeChat contract view; the next onResume reloads the page
     * once and clears it.
     */
    private boolean reloadOnResume = false;

    /**
     * Path the camera app is asked to write a recorded video to; read back in onActivityResult
     * when videoCaptureRequest (100) returns.
     */
    private String videoPath = "";
    private final int videoCaptureRequest = 100;
    private final int videoPickRequest = 101;

    UploadManager uploader = null;
    /**
     * Single-file callback from the older openFileChooser path; the multi-file filesCallback comes
     * from onShowFileChooser. Each is answered and then set to null so a page gets one answer per
     * request.
     */
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> filesCallback;
    /**
     * Output files handed to camera apps in openImageChooser and openVideoChooser; returned to the
     * page when the chooser result carries no data, which is the case when the photo or video came
     * from a camera.
     */
    private Uri photoUri = null;
    private Uri videoUri = null;
    /**
     * "image" or "video", chosen from the page's accept type; picks which permission is asked and
     * which of photoUri or videoUri is returned.
     */
    private String chooserType = "";
    private String[] cameraPermissions = new String[]{"android.permission.CAMERA"};
    private String[] audioPermissions = new String[]{"android.permission.RECORD_AUDIO"};
    private PayResultHandler payHandler;
    /**
     * Upper limit of photos for the picker; wptUploadImgMulti replaces it with the page's count,
     * falling back to 9 when that count is not a number.
     */
    private int maxImageCount = 9;
    /**
     * Serial number for QQ wallet requests, incremented after each use, so the first payment sends
     * "1", the next "2".
     */
    private int serialCounter = 1;
    private ScreenShotObserver screenShotObserver;
    private ImageDialog clipboardDialog;
    /**
     * Kept in fields because the clipboard dialog's listener is created once and must read the
     * indexes and text of the latest share, not of the first one.
     */
    private List<Integer> shareIndexes;
    private String shareText = "";
    /**
     * Volatile because it is written on the UI thread by onPageStarted and read at the top of
     * bridge methods, which do not assume they run on the UI thread and so post their work with
     * runOnUiThread.
     */
    private volatile boolean bridgeAllowed = false;

    /**
     * True when the URL's host is the fixed auction domain, a subdomain of it, or the host of
     * AppConfig.baseUrl. A null or empty URL, or one with no host, gives false. The leading dot in
     * the suffix test means a host that merely ends in the domain's letters without a dot before
     * them does not pass.
     */
    private boolean isTrustedHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals("auction.example") || host.endsWith(".auction.example") || host.equals(Uri.parse(AppConfig.baseUrl).getHost()));
    }


    /**
     * Returns preferred unless it is null or empty. Callers pass the generic share link first and
     * the channel-specific link second, so "a" and "b" give "b", while "a" and "" give "a".
     */
    private String firstNonEmpty(String fallback, String preferred) {
        if (!TextUtils.isEmpty(preferred)) {
            return preferred;
        }
        return fallback;
    }

    /**
     * Answers the multi-file chooser opened with request code 3333. Without a data string or clip
     * data, as after a camera capture that wrote to an output file, the prepared videoUri or
     * photoUri is returned according to chooserType. Any result other than RESULT_OK gives null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3333 && this.filesCallback != null) {
            Uri[] results;
            if (resultCode == RESULT_OK) {
                if (data != null && (data.getDataString() != null || data.getClipData() != null)) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        // One entry per picked item when the chooser returns several files.
                        results = new Uri[clipData.getItemCount()];

                        for (int i = 0; i < clipData.getItemCount(); ++i) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    } else {
                        results = null;
                    }

                    // A data string replaces the clip data list, so an intent carrying both
                    // returns just the single URI.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                } else if (this.chooserType.equals("video")) {
                    results = new Uri[]{this.videoUri};
                } else {
                    results = new Uri[]{this.photoUri};
                }
            } else {
                results = null;
            }

            // The page receives null on cancel; clearing the field keeps a later result from
            // answering the same request twice.
            this.filesCallback.onReceiveValue(results);
            this.filesCallback = null;
        }

    }

    /**
     * Overlays a QR code built from qrText on the bitmap, then sends the result to WeChat as an
     * image message with a thumbnail scaled by CommonUtils.zoomBitmap with 150 and the full image
     * scaled with 0. The work runs on a new thread, off the UI thread. If the overlay returns null
     * nothing is sent and no message is shown.
     */
    private void shareBitmapToWeChat(final int scene, final Bitmap bitmap, final String qrText) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Bitmap shareBitmap = ShareUtils.addQrCodeToImage(activity, bitmap, qrText);
                if (shareBitmap != null) {
                    Bitmap imageBitmap = CommonUtils.zoomBitmap(activity, shareBitmap, 0);
                    WXImageObject imageObject = new WXImageObject(imageBitmap);
                    WXMediaMessage message = new WXMediaMessage();
                    message.mediaObject = imageObject;
                    message.setThumbImage(CommonUtils.zoomBitmap(activity, shareBitmap, 150));
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the transaction id of the
                    // request.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = message;
                    req.scene = scene;
                    MyApp.getInstance().getWxApi().sendReq(req);
                }

            }
        };
        (new Thread(task)).start();
    }

    /**
     * With a message, shows it as a toast for 2000 ms and clears the session and opens the login
     * dialog after the same 2000 ms; with an empty message does that at once. new Handler() binds
     * to the calling thread's Looper, so this must be called on a thread that has one, such as the
     * UI thread.
     */
    private void showToastThenRun(final int action, String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showToast(this.activity, message, 2000);
            final Handler delayHandler = new Handler();
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clearDataAndSync(action);
                }
            }, 2000L);
        } else {
            this.clearDataAndSync(action);
        }

    }

    /**
     * Order matters: the layout is set before views are looked up, pendingUrl is read before
     * bridgeAllowed is derived from it, and initTopBar runs before initWebView. The
     * updateCloseButton call inside initTopBar therefore finds webView still null and changes
     * nothing.
     */
    private void initActivity(Intent intent) {
        this.setContentView(R.layout.activity_webview);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this.activity, R.color.color_2d2c33));
        this.pendingUrl = intent.getStringExtra(AppConfig.targetUrlKey);
        // The start URL's host decides whether the page may use the bridge until the first
        // onPageStarted recomputes it.
        this.bridgeAllowed = this.isTrustedHost(this.pendingUrl);
        this.referer = intent.getStringExtra(AppConfig.targetRefererKey);
        this.qqPayApi = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");
        this.initQiniuUploader();
        // Both values come from the "wpt_file_common" preferences and default to "" when absent.
        this.downloadLink = SPUtils.getInstance("wpt_file_common").getString("download_app_link", "");
        this.noLoginUrl = SPUtils.getInstance("wpt_file_common").getString("no_login_url", "");
        this.payHandler = new WebviewActivity.PayResultHandler();
        ((MyApp) this.getApplication()).setPayHandler(this.payHandler);
        this.shareHandler = new ShareResultHandler();
        ((MyApp) this.getApplication()).setShareHandler(this.shareHandler);
        this.qqShareListener = new ShareListener(this.shareHandler);
        // registerApp must run before doResultIntent in onNewIntent or shareMessage in
        // shareImageToWeibo use the handler.
        this.weiboShareHandler = new WbShareHandler(this);
        this.weiboShareHandler.registerApp();
        this.getWindow().setFormat(-3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // A failure to set hardware acceleration is only printed; the page still loads.
            try {
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // On a screenshot, unless dialog is showing, the page is asked to run checkShareScreen();
        // a page that wants to share answers through the wptCheckShareScreen bridge call.
        this.screenShotObserver = ScreenShotObserver.create(this);
        this.screenShotObserver.setListener(new ScreenShotObserver.ScreenShotListener() {
            @Override
            public void onShot(String path) {
                if (dialog == null || !dialog.isShowing()) {
                    // The observer's callback is not assumed to arrive on the UI thread, so the
                    // web view is touched inside runOnUiThread and rechecked for null there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                webView.loadUrl("javascript:checkShareScreen()");
                            }

                        }
                    });
                }

            }
        });
        this.initTopBar();
        this.initWebView();
    }

    /**
     * Downloads the bean's image and opens the share dialog with it, passing "2" and the bean's
     * forbid and tips values. A null bean or empty image URL shows a toast instead, as does a
     * failed download; any other exception is only printed.
     */
    private void shareScreenImage(final ScreenShareBean bean) {
        try {
            if (bean != null && !ObjectUtils.isEmpty(bean.getImgUrl())) {
                OkHttpUtils.get().url(bean.getImgUrl()).build().execute(new BitmapCallback() {
                    @Override
                    public void onResponse(Bitmap bitmap, int id) {
                        ShareDialog.getInstance().showShareDialog(activity, weiboShareHandler, qqShareListener, webView, null, "", bitmap, "2", bean.getForbid(), bean.getTips());
                    }

                    @Override
                    public void onError(Call call, Exception ex, int id) {
                        Toast.makeText(activity, "获取分享图片失败", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(this.activity, "分享图片不存在", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds the popup from the page's share data in one of three forms: seven items with
     * one-click sharing when qLink exists and there are pictures, six items when only link exists,
     * and refresh alone otherwise. Item texts and icon arrays must stay in the same order. The
     * click handler matches the clicked text against labels, not the position, so the texts added
     * to items must equal those in labels.
     */
    private void showShareMenu(WxShareBean bean) {
        final String link = bean.getLink();
        final String qLink = bean.getqLink();
        final String qDesc = bean.getqDesc();
        final String weiboDesc = bean.getWbDesc();
        final List pics = bean.getPics();
        final String timeline = bean.getTimeline();
        final String summary = bean.getSummary();
        final String title = bean.getTitle();
        final String desc = bean.getDesc();
        final String imgUrl = bean.getImgUrl();
        final String messageLink = bean.getMessageLink();
        final String timelineLink = bean.getTimelineLink();
        final String qqLink = bean.getQqLink();
        final String qqZoneLink = bean.getQqZoneLink();
        final String weiboLink = bean.getWeiboLink();
        // Index 0 to 5 of labels lines up with index 0 to 5 of shareChannels; the chosen channel
        // name is stored in MyApp and later sent to the page by notifyShareSuccess.
        final String[] labels = new String[]{"一键分享", "分享到微信", "分享到朋友圈", "分享到微博", "分享到QQ", "分享到QQ空间", "刷新"};
        final List items = new ArrayList();
        final SharePopupMenu menu;
        // A non-empty pics list is needed for the one-click entry because loadShareImages does
        // nothing when there are no pictures.
        if (JsJsonParse.isJSExist(qLink) && pics != null && pics.size() > 0) {
            items.add("一键分享");
            items.add("分享到微信");
            items.add("分享到朋友圈");
            items.add("分享到微博");
            items.add("分享到QQ");
            items.add("分享到QQ空间");
            items.add("刷新");
            int[] icons = new int[]{R.mipmap.pop_super_share, R.mipmap.pop_wx, R.mipmap.pop_wx_line, R.mipmap.pop_weibo, R.mipmap.pop_qq, R.mipmap.pop_qzone, R.mipmap.pop_refresh};
            menu = new SharePopupMenu(this.activity, (List<String>) items, icons);
        } else if (JsJsonParse.isJSExist(link)) {
            items.add("分享到微信");
            items.add("分享到朋友圈");
            items.add("分享到微博");
            items.add("分享到QQ");
            items.add("分享到QQ空间");
            items.add("刷新");
            int[] icons = new int[]{R.mipmap.pop_wx, R.mipmap.pop_wx_line, R.mipmap.pop_weibo, R.mipmap.pop_qq, R.mipmap.pop_qzone, R.mipmap.pop_refresh};
            menu = new SharePopupMenu(this.activity, (List<String>) items, icons);
        } else {
            items.add("刷新");
            int[] icons = new int[]{R.mipmap.pop_refresh};
            menu = new SharePopupMenu(this.activity, (List<String>) items, icons);
        }

        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (menu != null) {
                    menu.dismiss();
                }
                //获取某个条目的值
                String label = (String) items.get(position);
                // One-click sharing downloads every picture through SystemShareHelper and ends in
                // showShareImagesDialog via shareListHandler.
                if (label.equals(labels[0])) {
                    if (!CommonUtils.isWeixinInstalled()) {
                        Toast.makeText(activity, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                    } else {
                        loadShareImages(pics, qLink, qDesc);
                        MyApp.getInstance().setFromShareFlag(WebviewActivity.shareChannels[0]);
                    }
                } else if (label.equals(labels[1])) {
                    if (!CommonUtils.isWeixinInstalled()) {
                        Toast.makeText(activity, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "正在分享...", Toast.LENGTH_LONG).show();
                        // Passes 0 for the chat item and 1 for the timeline item below;
                        // messageLink wins over link when it is non-empty.
                        WechatShare.shareToWechat(timeline, summary, activity, title, desc, imgUrl, firstNonEmpty(link, messageLink), 0);
                        MyApp.getInstance().setFromShareFlag(WebviewActivity.shareChannels[1]);
                    }
                } else if (label.equals(labels[2])) {
                    if (!CommonUtils.isWeixinInstalled()) {
                        Toast.makeText(activity, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "正在分享...", Toast.LENGTH_LONG).show();
                        WechatShare.shareToWechat(timeline, summary, activity, title, desc, imgUrl, firstNonEmpty(link, timelineLink), 1);
                        MyApp.getInstance().setFromShareFlag(WebviewActivity.shareChannels[2]);
                    }
                } else if (label.equals(labels[3])) {
                    if (!CommonUtils.isWeiboInstalled(activity)) {
                        Toast.makeText(activity, "微博客户端未安装", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "正在分享...", Toast.LENGTH_LONG).show();
                        // Weibo uses its own description, weiboDesc, and weiboLink when that is
                        // non-empty.
                        shareWeiboWithLink(title, weiboDesc, imgUrl, firstNonEmpty(link, weiboLink));
                        MyApp.getInstance().setFromShareFlag(WebviewActivity.shareChannels[3]);
                    }
                } else if (label.equals(labels[4])) {
                    if (!CommonUtils.isQqInstalled(activity)) {
                        Toast.makeText(activity, "QQ客户端未安装", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "正在分享...", Toast.LENGTH_LONG).show();
                        // QQ passes 0 here and 1 for the QQ Zone item, with the same link fallback
                        // through firstNonEmpty.
                        QqShare.shareToQq(timeline, summary, activity, qqShareListener, title, desc, imgUrl, firstNonEmpty(link, qqLink), 0);
                        MyApp.getInstance().setFromShareFlag(WebviewActivity.shareChannels[4]);
                    }
                } else if (label.equals(labels[5])) {
                    if (!CommonUtils.isQqInstalled(activity)) {
                        Toast.makeText(activity, "QQ客户端未安装", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "正在分享...", Toast.LENGTH_LONG).show();
                        QqShare.shareToQq(timeline, summary, activity, qqShareListener, title, desc, imgUrl, firstNonEmpty(link, qqZoneLink), 1);
                        MyApp.getInstance().setFromShareFlag(WebviewActivity.shareChannels[5]);
                    }
                } else if (label.equals(labels[6])) {
                    reloadPage();
                }
            }
        });
        try {
            // The popup is shifted 160 dp to the left of the more button; errors while placing or
            // showing it are only printed.
            menu.setOffset(-CommonUtils.dipToPx(this.activity, 160.0F), 0);
            menu.showAt(this.moreButton, 4);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The image URL loses everything from its last "/w/" on. When the Weibo description is present
     * it becomes the text and the link is dropped; otherwise the title becomes the text and the
     * link gets CommonUtils.appendFromParam(link, 2). Example: empty description, title "Lot 5"
     * and link L give text "Lot 5" followed by the changed L.
     */
    private void shareWeiboWithLink(String title, String desc, String img, String link) {
        String s_img = stripWebPath(img);
        String s_link;
        if (JsJsonParse.isJSExist(desc)) {
            s_link = "";
        } else {
            s_link = CommonUtils.appendFromParam(link, 2);
            desc = title;
        }
        shareImageToWeibo(desc, s_link, s_img);
    }

    /**
     * Sends a WeChat payment request built from the page's values; the outcome comes back later
     * through PayResultHandler. With no API object or no installed client the page is told
     * myFailPay() at once.
     */
    private void payWithWeChat(String partnerId, String timeStamp, String nonceStr, String prepayId, String sign, String packageValue) {
        if (MyApp.getInstance().getWxApi() != null) {
            if (MyApp.getInstance().getWxApi().isWXAppInstalled()) {
                Toast.makeText(this.activity, "正在支付...", Toast.LENGTH_LONG).show();
                PayReq req = new PayReq();
                req.appId = "YOUR_WECHAT_APP_ID";
                req.partnerId = partnerId;
                req.timeStamp = timeStamp;
                req.nonceStr = nonceStr;
                req.prepayId = prepayId;
                req.sign = sign;
                req.packageValue = packageValue;
                // Logs every request field, signature included, under the "wpt" tag.
                Log.i("wpt", "wxapi 参数:" + req.appId + "|" + req.partnerId + "|" + req.timeStamp + "|" + req.nonceStr + "|" + req.prepayId + "|" + req.sign + "|" + req.packageValue);
                MyApp.getInstance().getWxApi().sendReq(req);
            } else {
                if (this.webView != null) {
                    this.webView.loadUrl("javascript:myFailPay()");
                }

                Toast.makeText(this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (this.webView != null) {
                this.webView.loadUrl("javascript:myFailPay()");
            }

            Log.i("wpt", "wxapi error");
        }

    }

    /**
     * The dialog is created once and reused; each call only refreshes shareIndexes and shareText
     * before showing it. Its close listener shares the images to the timeline and copies the text
     * to the clipboard so it can be pasted there.
     */
    private void showShareImagesDialog(final List<Integer> indexes, final String description) {
        this.shareIndexes = indexes;
        this.shareText = description;
        if (this.clipboardDialog == null) {
            this.clipboardDialog = (new ImageDialog()).showShareTip(this.activity).setOnCloseListener(new DialogClickListener() {
                @Override
                public void onClick(AlertDialog alertDialog, int which) {
                    shareImagesToTimeline(shareIndexes, shareText);
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(shareText);

                }
            });
        }

        this.clipboardDialog.show();
    }

    /**
     * Starts SystemShareHelper on the pictures and shows its loading view; the helper answers
     * through shareListHandler, whose message carries the list of image indexes. A null or empty
     * list does nothing, with no message.
     */
    private void loadShareImages(List<String> pics, String link, String description) {
        if (pics != null && pics.size() > 0) {
            // Kept in a field because shareListHandler reads it when the helper finishes, after
            // this method has returned.
            this.shareDescription = description;
            this.systemShareHelper = new SystemShareHelper(this.activity, this.shareListHandler);
            this.systemShareHelper.startShare(pics, link);
            this.systemShareHelper.showLoading();
        }

    }

    /**
     * Only the first permission of the array is checked. Codes map to actions: 1 photo picker, 2
     * image chooser, 3 video source dialog, 4 video chooser; onRequestPermissionsResult uses the
     * same mapping. When the permission is missing and a rationale should be shown, the settings
     * dialog opens instead of a new request.
     */
    private void checkPermissionThen(String[] permissions, int requestCode) {
        if (!this.isPermissionGranted(permissions[0])) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                this.showPermissionRationale(requestCode);
            } else {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            }
        } else if (requestCode == 1) {
            this.openPhotoPickerDefault();
        } else if (requestCode == 3) {
            this.showVideoDialog();
        } else if (requestCode == 2) {
            this.openImageChooser();
        } else if (requestCode == 4) {
            this.openVideoChooser();
        }
    }

    /**
     * Text falls back to AppConfig.shareTitle when empty. Example: text "A", link "L" and download
     * link "D" give "A" + "L" + AppConfig.shareTextTail + "D"; with no download link "AL"; with no
     * link just "A".
     */
    private TextObject buildTextObject(String text, String link) {
        if (TextUtils.isEmpty(text)) {
            text = AppConfig.shareTitle;
        }

        TextObject textObject = new TextObject();
        Log.i("wpt", "getTextObj:" + link);
        if (TextUtils.isEmpty(link)) {
            textObject.text = text;
        } else if (TextUtils.isEmpty(this.downloadLink)) {
            textObject.text = text + link;
        } else {
            textObject.text = text + link + AppConfig.shareTextTail + this.downloadLink;
        }

        return textObject;
    }

    /**
     * Answers any pending file chooser callback with null first so the page's file input is not
     * left waiting while the user is sent to settings. Codes 1 and 2 get the camera title and 3
     * and 4 the video/audio title; other codes get no title.
     */
    private void showPermissionRationale(int requestCode) {
        if (this.filesCallback != null) {
            this.filesCallback.onReceiveValue(null);
            this.filesCallback = null;
        }
        if (this.fileCallback != null) {
            this.fileCallback.onReceiveValue(null);
            this.fileCallback = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (requestCode != 1 && requestCode != 2) {
            if (requestCode == 3 || requestCode == 4) {
                builder.setTitle("当前应用缺少录制视频/音频权限,请去设置界面打开");
            }
        } else {
            builder.setTitle("当前应用缺少摄像头权限,请去设置界面打开");
        }

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The "package:" URI opens this app's own page in the system settings.
                intent.setData(Uri.parse("package:" + WebviewActivity.this.getPackageName()));
                WebviewActivity.this.startActivity(intent);
            }
        });
        builder.create().show();
    }

    /**
     * Uploads the file with the given key and token; on success the page gets mySuccessVideo with
     * the key read from the response, on failure myFailVideo with the error text. Both results
     * switch to the UI thread before touching the web view.
     */
    private void uploadVideo(String filePath, String key, String token) {
        this.uploader.put(filePath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String uploadKey, final com.qiniu.android.http.ResponseInfo info, final JSONObject response) {
                if (info.isOK()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String resultKey = CommonUtils.getStringSafe(response, "key");
                            if (webView != null) {
                                webView.loadUrl("javascript:mySuccessVideo('" + resultKey + "')");
                            }

                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String error = info.error;
                            if (webView != null) {
                                webView.loadUrl("javascript:myFailVideo('" + error + "')");
                            }

                        }
                    });
                }

            }
        }, new com.qiniu.android.storage.UploadOptions(null, null, false, new com.qiniu.android.storage.UpProgressHandler() {
            @Override
            public void progress(String uploadKey, double percent) {
            }
        }, null));
    }

    /**
     * Sorts the indexes so images attach in ascending order; index 2, for example, maps to
     * wpt_shareimg/systemshareimg_2.png under external storage. The intent goes straight to the
     * WeChat timeline activity with the text as the Kdescription extra, and success is reported to
     * the page right after starting it, not after WeChat returns.
     */
    private void shareImagesToTimeline(List<Integer> indexes, String description) {
        // Sorting changes the caller's list, which here is shareIndexes.
        Collections.sort(indexes);
        ArrayList uris = new ArrayList();

        for (int i = 0; i < indexes.size(); ++i) {
            try {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wpt_shareimg/systemshareimg_" + String.valueOf(indexes.get(i)) + ".png";
                uris.add(Uri.fromFile(new File(path)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        Intent intent = new Intent();
        ComponentName component = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(component);
        intent.setAction("android.intent.action.SEND_MULTIPLE");
        intent.setType("image/*");
        intent.putExtra("Kdescription", description);
        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
        this.startActivity(intent);
        this.shareDescription = "";
        this.notifyShareSuccess();
    }

    /**
     * Action 3 comes from the bridge login call and 4 from navigation to a page that needs login.
     * Without a stored cookie the login dialog opens at once; with one, the server checks it first
     * in verifyCookie.
     */
    private void requireLogin(int action) {
        String loginCookie = WPTUserInfo.getInstance().getLogin_cookie();
        if (TextUtils.isEmpty(loginCookie)) {
            this.showToastThenRun(action, "");
        } else {
            this.verifyCookie(loginCookie, action);
        }

    }

    /**
     * Accepts durations from 1000 to 15000 ms inclusive: 800 ms and 15001 ms are refused with a
     * toast, 15000 ms goes on to uploadVideoFile. A failing duration read shows a path error
     * toast.
     */
    private void checkVideoDuration(String path) {
        try {
            if (TextUtils.isEmpty(path)) {
                ToastUtils.showShort("文件路径为空");
                return;
            }

            long duration = MediaUtils.getDuration(path);
            if (duration < 1000L) {
                ToastUtils.showShort("视频时长不能少于1秒");
            } else if (duration > 15000L) {
                ToastUtils.showShort("视频时长不能超过15秒");
            } else {
                this.uploadVideoFile(path);
            }
        } catch (Exception ex) {
            ToastUtils.showShort("文件路径出错");
            ex.printStackTrace();
        }

    }

    /**
     * Builds a QQ wallet request with a seconds timestamp, for example 1700000000123 ms divided by
     * 1000 gives 1700000000. When the client lacks pay support or checkParams fails, the page gets
     * myFailPay() and a toast; otherwise the result arrives later through PayResultHandler codes
     * 111 and 112.
     */
    private void payWithQQWallet(String tokenId, String sig, String nonce) {
        if (this.qqPayApi.isMobileQQSupportApi("pay")) {
            Toast.makeText(this.activity, "正在支付...", Toast.LENGTH_LONG).show();
            PayApi api = new PayApi();
            api.appId = "YOUR_QQ_APP_ID";
            api.serialNumber = "" + this.serialCounter++;
            api.callbackScheme = "qwalletYOUR_QQ_APP_ID";
            api.tokenId = tokenId;
            api.pubAcc = "";
            api.pubAccHint = "";
            api.nonce = nonce;
            api.timeStamp = System.currentTimeMillis() / 1000L;
            api.bargainorId = "YOUR_QQ_MERCHANT_ID";
            api.sig = sig;
            api.sigType = "HMAC-SHA1";
            if (api.checkParams()) {
                this.qqPayApi.execApi(api);
            } else {
                if (this.webView != null) {
                    this.webView.loadUrl("javascript:myFailPay()");
                }

                Toast.makeText(this, "QQ钱包支付参数不正确", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (this.webView != null) {
                this.webView.loadUrl("javascript:myFailPay()");
            }

            Toast.makeText(this, "QQ钱包支付不支持", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Clears the whole session and shows the login dialog. After a successful login, action 3
     * syncs cookies and tells the page mySuccessLogin(), and action 4 syncs cookies and loads
     * pendingUrl; other actions do nothing more.
     */
    private void clearDataAndSync(final int action) {
        this.clearUserData();
        (new WebLoginHelper(this.activity, (Handler) null)).showLoginDialog(new WebLoginHelper.LoginCallback() {
            @Override
            public void onSuccess() {
                switch (action) {
                    case 3:
                        (new CookieSyncTask(pendingUrl, 4)).execute(new Void[0]);
                        break;
                    case 4:
                        (new CookieSyncTask(pendingUrl, 5)).execute(new Void[0]);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Hides the close button on the discovery page and when there is no back history, shows it
     * otherwise. A null or empty URL, or a destroyed web view, leaves it unchanged.
     */
    private void updateCloseButton(String url) {
        if (!ObjectUtils.isEmpty(url) && this.webView != null) {
            if (url.contains(AppConfig.hostName + "/webApp/discovery")) {
                this.closeView.setVisibility(View.INVISIBLE);
            } else if (!this.webView.canGoBack()) {
                this.closeView.setVisibility(View.INVISIBLE);
            } else {
                this.closeView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Downloads the image and shares it with the text to Weibo; the bitmap is recycled once its
     * bytes are copied. If the download fails, the bundled app icon is shared with the same text
     * so the share still goes out.
     */
    private void shareImageToWeibo(final String desc, final String link, final String img) {
        OkHttpUtils.get().url(img).build().execute(new BitmapCallback() {
            @Override
            public void onResponse(Bitmap bitmap, int id) {
                WeiboMultiMessage message = new WeiboMultiMessage();
                message.textObject = buildTextObject(desc, link);
                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(BitmapBytesUtils.toBytes(bitmap));
                bitmap.recycle();
                message.imageObject = imageObject;
                weiboShareHandler.shareMessage(message, false);

            }

            @Override
            public void onError(Call call, Exception ex, int id) {
                WeiboMultiMessage message = new WeiboMultiMessage();
                message.textObject = buildTextObject(desc, link);
                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(BitmapFactory.decodeResource(getResources(), R.mipmap.wpt_line_icon));
                message.imageObject = imageObject;
                weiboShareHandler.shareMessage(message, false);
            }
        });
    }

    /**
     * Asks the server for an upload token and uploads only when the response code is 0 and the
     * token is non-empty; any other outcome ends silently, with no message to the page.
     */
    private void uploadVideoFile(final String path) {

        WPTHttpManager.getInstance().get("/app/v1.0/qiniu/upload-token", null, QiniuUploadTokenModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse httpResponse) throws Exception {
                if (httpResponse.getCode() == 0) {
                    QiniuUploadTokenModel model = (QiniuUploadTokenModel) httpResponse.getData();
                    String token = model.getData().getUptoken();
                    if (!ObjectUtils.isEmpty(token)) {
                        uploadVideo(path, generateFileName(path), token);
                    }
                }
            }
        });
    }

    /**
     * Offers to open a link found on the clipboard in a 300 dp wide dialog, with an 80 dp preview
     * image and a description when given. Opening goes through loadPendingUrl, so a page that
     * needs login triggers the login check first.
     */
    private void showOpenClipboardDialog(final String url, String img, String desc) {
        View view = ViewDialog.showCustomView(this.activity, R.layout.isopen_clipboard_diglog, CommonUtils.dipToPx(this.activity, 300.0F), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        if (view != null) {
            Button openBtn = (Button) view.findViewById(R.id.btn_clipboard_open);
            LinearLayout closeBtn = (LinearLayout) view.findViewById(R.id.ll_clipboar_close);
            TextView tvDesc = (TextView) view.findViewById(R.id.tv_clipboard_desc);
            ImageView ivImg = (ImageView) view.findViewById(R.id.iv_clipboard_img);
            if (!TextUtils.isEmpty(img)) {
                int imageSize = CommonUtils.dipToPx(this.activity, 80.0F);
                ImageLoadUtils.loadImage(this.activity, img, ivImg, imageSize, imageSize);
            }

            if (!TextUtils.isEmpty(desc)) {
                tvDesc.setText(desc);
            }

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewDialog.dismiss();
                }
            });
            openBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewDialog.dismiss();
                    WebviewActivity.this.pendingUrl = url;
                    WebviewActivity.this.loadPendingUrl();
                }
            });
        }

    }

    /**
     * Names the upload as an MD5 of the timestamp plus a six-digit random number, keeping the
     * file's extension. Math.random() in [0, 1) maps to [100000, 1000000), so 0.5 gives (4.5 + 1)
     * * 100000 = 550000; "clip.mp4" becomes "<md5>.mp4".
     */
    private String generateFileName(String path) {
        String extension = CommonUtils.getFileExtension(path);
        String timestamp = "" + System.currentTimeMillis();
        String randomPart = "" + (int) ((Math.random() * 9.0D + 1.0D) * 100000.0D);
        String fileName = StringUtils.md5(timestamp + randomPart) + "." + extension;
        return fileName;
    }

    private boolean hasPermission(String permission) {
        // Compares against PackageManager.PERMISSION_GRANTED, which is 0.
        return ActivityCompat.checkSelfPermission(this, permission) == 0;
    }

    /**
     * Back steps through web history before closing, close leaves at once, and more asks the page
     * to run checkShare(); the page answers through the wptCheckShare bridge call, which opens
     * showShareMenu.
     */
    private void initTopBar() {
        this.titleView = (TextView) this.findViewById(R.id.tv_top_title);
        this.backLayout = (LinearLayout) this.findViewById(R.id.ll_top_back);
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebviewActivity.this.goBackOrClose();
            }
        });
        this.closeView = (TextView) this.findViewById(R.id.tv_top_close);
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebviewActivity.this.closeActivity();
            }
        });
        this.updateCloseButton(this.pendingUrl);
        this.moreButton = (ImageView) this.findViewById(R.id.iv_top_more);
        this.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                webView.loadUrl("javascript:checkShare()");
                            }

                        }
                    });
                }

            }
        });
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread; its result map is sent
     * to alipayHandler with what = 1 to be handled on the UI thread.
     */
    private void payWithAlipay(final String orderInfo) {
        Toast.makeText(this.activity, "正在支付...", Toast.LENGTH_LONG).show();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(WebviewActivity.this);
                Map<String, String> result = payTask.payV2(orderInfo, true);
                Log.i("alipay", result.toString());
                Message message = new Message();
                message.what = 1;
                message.obj = result;
                alipayHandler.sendMessage(message);
            }
        };
        (new Thread(payRunnable)).start();
    }

    /**
     * Created with the activity, so it handles messages on the thread that built it. Any result
     * status other than "9000" is reported to the page as a failure.
     */
    private Handler alipayHandler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parse();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        if (webView != null) {
                            webView.loadUrl("javascript:mySuccessPay()");
                        }

                        Toast.makeText(WebviewActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        if (webView != null) {
                            webView.loadUrl("javascript:myFailPay()");
                        }

                        Toast.makeText(WebviewActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void reloadPage() {
        if (this.webView != null) {
            this.webView.reload();
        }

    }

    /**
     * Shares the visible web container as a bitmap; destroying the drawing cache first makes
     * getDrawingCache render the current screen. A null bitmap or a failed capture shows a toast
     * instead of the dialog.
     */
    private void shareScreenshot(String title) {
        Bitmap screenshot = null;

        try {
            this.webContainer.destroyDrawingCache();
            this.webContainer.setDrawingCacheEnabled(true);
            screenshot = this.webContainer.getDrawingCache();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (screenshot == null) {
            ToastUtils.showShort(R.string.get_screen_image_fail);
        } else {
            ShareDialog.getInstance().shareWithExtras(this.activity, this.weiboShareHandler, this.qqShareListener, this.webView, null, title, screenshot, "", null);
        }

    }

    /**
     * Built once and cached: with a stored path P the script creates a script element whose src is
     * 'P' and appends it to the page body. An absent path still gives a script with an empty src.
     * Later changes to the stored path are not picked up by this activity.
     */
    private String getInjectScript() {
        if (TextUtils.isEmpty(this.injectScript)) {
            String jsPath = SPUtils.getInstance("wpt_file_common").getString("android_js_path", "");
            this.injectScript = "var newscript = document.createElement(\"script\");";
            this.injectScript = this.injectScript + "newscript.src='" + jsPath + "';";
            this.injectScript = this.injectScript + "document.body.appendChild(newscript);";
        }

        return this.injectScript;
    }

    private String stripWebPath(String url) {
        try {
            if (url.contains("/w/")) {
                url = url.substring(0, url.lastIndexOf("/w/"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return url;
    }

    /**
     * Creates the web view in code, places it inside the swipe layout, sets the chrome and view
     * clients, extends the user agent and adds the bridge. The first page is loaded last, by
     * CookieSyncTask with action 1, so the session cookies are in place before the request goes
     * out.
     */
    private void initWebView() {
        this.webContainer = (FrameLayout) this.findViewById(R.id.fl_webview);
        this.progressBar = (ProgressBar) this.findViewById(R.id.myProgressBar);
        this.swipeLayout = (NestedScrollSwipeLayout) this.findViewById(R.id.swipe_container);
        this.webView = new WebView(this);
        if (this.webView == null) {
            this.finish();
        }

        // Background color 0 and alpha 0 make the web view transparent until the page paints.
        this.webView.setBackgroundColor(0);
        this.webView.getBackground().setAlpha(0);
        this.swipeLayout.addView(this.webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.swipeLayout.setScrollChild(this.webView);
        this.swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadPage();
            }
        });
        this.swipeLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The pull must travel 400 px before a refresh starts.
        this.swipeLayout.setDistanceToTriggerSync(400);
        this.swipeLayout.setProgressBackgroundColorSchemeResource(R.color.home_white);
        this.swipeLayout.setSize(1);
        WebSettings settings = this.webView.getSettings();
        WebSettingsHelper.apply(settings);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar hides; any lower value shows it again, so the bar reappears for
                // the next navigation.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    progressBar.setProgress(progress);
                }

                super.onProgressChanged(view, progress);
            }

            // Defaults to "image" and looks at the first accept type only; an empty or missing
            // array throws, is printed, and keeps "image". Returning true tells the web view the
            // callback will be answered, which happens in onActivityResult with request code 3333
            // or with null in showPermissionRationale.
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
                WebviewActivity.this.chooserType = "image";

                try {
                    String[] acceptTypes = params.getAcceptTypes();
                    if (acceptTypes[0].contains("image")) {
                        WebviewActivity.this.chooserType = "image";
                    } else if (acceptTypes[0].contains("video")) {
                        WebviewActivity.this.chooserType = "video";
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                WebviewActivity.this.filesCallback = callback;
                if (WebviewActivity.this.chooserType.equals("video")) {
                    WebviewActivity.this.requestVideoPermission();
                } else {
                    WebviewActivity.this.requestImagePermission();
                }

                return true;
            }

            // Older entry point that receives one accept type and a single-file callback; it
            // follows the same image or video choice as onShowFileChooser.
            @Override
            public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
                WebviewActivity.this.chooserType = "image";

                try {
                    if (acceptType.contains("image")) {
                        WebviewActivity.this.chooserType = "image";
                    } else if (acceptType.contains("video")) {
                        WebviewActivity.this.chooserType = "video";
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                WebviewActivity.this.fileCallback = callback;
                if (WebviewActivity.this.chooserType.equals("video")) {
                    WebviewActivity.this.requestVideoPermission();
                } else {
                    WebviewActivity.this.requestImagePermission();
                }

            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                swipeLayout.setRefreshing(false);
                if (webView != null) {
                    webView.loadUrl("javascript:" + getInjectScript());
                }

                try {
                    if (ObjectUtils.isNotEmpty(referer)) {
                        if (webView != null) {
                            webView.loadUrl("javascript:WPT.setRefer('" + referer + "')");
                        }

                        referer = null;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Pages without a title show the fixed platform name.
                if (TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText("竞买平台");
                } else {
                    titleView.setText(view.getTitle());
                }

                checkClipboardLink();
                if (webView != null) {
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateCloseButton(url);
                        }
                    }, 200L);
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each navigation recomputes bridge access from the new page's host before it
                // loads, so a page from another host cannot call the bridge methods.
                bridgeAllowed = isTrustedHost(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Marks the page as failed so the next tap on the web view reloads it.
                loadErrorState = 1;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Forwards the newer error callback to the older one so both paths set
                // loadErrorState.
                this.onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Pages with certificate errors are not loaded.
                handler.cancel();
            }

            // Handles every navigation itself and returns true. Product URLs always go through the
            // login check with action 4, even with a stored cookie; mailto:, geo: and tel: links
            // open in other apps through ACTION_VIEW; other URLs load directly when they match
            // noLoginUrl or a login cookie exists, and otherwise wait in pendingUrl for login.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (CommonUtils.matchesRegex(url, AppConfig.productUrlRegex)) {
                    pendingUrl = url;
                    WebviewActivity.this.requireLogin(4);
                } else if (!url.startsWith("mailto:") && !url.startsWith("geo:") && !url.startsWith("tel:")) {
                    if (!CommonUtils.matchesRegex(url, WebviewActivity.this.noLoginUrl)) {
                        if (TextUtils.isEmpty(WPTUserInfo.getInstance().getLogin_cookie())) {
                            pendingUrl = url;
                            WebviewActivity.this.requireLogin(4);
                        } else {
                            view.loadUrl(url);
                        }
                    } else {
                        view.loadUrl(url);
                    }
                } else {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    WebviewActivity.this.startActivity(intent);
                }

                return true;
            }
        });
        this.webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadErrorState == 1) {
                    loadErrorState = 0;
                    if (webView != null) {
                        webView.reload();
                    }
                }

            }
        });
        // Appends network type, language, app version, channel and device id to the default user
        // agent, in that order, and " fromWechat/1" when UrlConfig.fromWechat is set. The parts
        // are also stored in AppConfig fields for use outside this class.
        String userAgent = settings.getUserAgentString();
        String networkType = NetworkUtils.getNetworkType().name();
        String channel = WPTScHelper.getInstance().getSc();
        String versionName = AppUtils.getAppVersionName();
        String deviceId = DeviceInfo.getDeviceId(MyApp.getInstance().getApplicationContext());
        AppConfig.uaNetType = " NetType/" + networkType;
        AppConfig.uaChannel = " Channel/" + channel;
        AppConfig.uaMessenger = " WptMessenger/" + versionName;
        AppConfig.uaDeviceIdPrefix = " DeviceId/" + deviceId;
        userAgent = userAgent + AppConfig.uaNetType + AppConfig.uaLanguage + AppConfig.uaMessenger + AppConfig.uaChannel + AppConfig.uaDeviceIdPrefix;
        if (ObjectUtils.isNotEmpty(UrlConfig.fromWechat)) {
            userAgent = userAgent + " fromWechat/1";
        }

        settings.setUserAgentString(userAgent);
        // Pages call the bridge as wxx.<method>; what the methods do is limited by bridgeAllowed.
        this.webView.addJavascriptInterface(new WebviewActivity.JsBridge(), "wxx");
        (new CookieSyncTask(this.pendingUrl, 1)).execute(new Void[0]);
    }

    /**
     * Accepts the sub-account login when the result has code "0" and a non-empty openid and
     * cookie: the cookie is stored, cached HTTP headers are cleared, the page is told
     * mySuccessChildLogin() and targetUrl loads when present. Any other result, including
     * unparsable JSON, ends in myFailChildLogin().
     */
    private void handleSonLoginResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String code = CommonUtils.getStringSafe(json, "code");
            if (code.equals("0")) {
                JSONObject data = CommonUtils.getJSONObjectSafe(json, "data");
                String openid = CommonUtils.getStringSafe(data, "openid");
                String cookie = CommonUtils.getStringSafe(data, "cookie");
                String targetUrl = CommonUtils.getStringSafe(data, "targetUrl");
                if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(cookie)) {
                    WPTUserInfo.getInstance().setSubAccountCookie(cookie);
                    WPTHttpManager.getInstance().clearHeaders();
                    if (this.webView != null) {
                        this.webView.loadUrl("javascript:mySuccessChildLogin()");
                    }

                    if (!TextUtils.isEmpty(targetUrl) && this.webView != null) {
                        this.webView.loadUrl(targetUrl);
                    }

                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (this.webView != null) {
            this.webView.loadUrl("javascript:myFailChildLogin()");
        }

    }

    /**
     * The page is told successLogout() before the session is cleared; then event 4 goes out on the
     * EventBus and the main activity is restarted.
     */
    private void performLogout() {
        PushAliasManager.getInstance().clearAlias();
        if (this.webView != null) {
            this.webView.loadUrl("javascript:successLogout()");
        }

        this.clearUserData();
        EventBus.getDefault().post(new EventBusModel(4));
        this.restartMainActivity();
    }

    /**
     * The changeLogout extra tells MainActivity the start follows a logout; the config request
     * service is stopped.
     */
    private void restartMainActivity() {
        Intent intent = new Intent(this.activity, MainActivity.class);
        intent.putExtra("changeLogout", true);
        this.startActivity(intent);
        ConfigReqService.stop();
    }

    /**
     * Shows a confirmation dialog 305 dp wide; only the confirm button leads to performLogout.
     */
    private void showLogoutDialog() {
        View view = ViewDialog.showCustomView(this.activity, R.layout.logout_confirm_diglog, CommonUtils.dipToPx(this.activity, 305.0F), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        if (view != null) {
            Button confirmBtn = (Button) view.findViewById(R.id.btn_confirm);
            Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewDialog.dismiss();
                    WebviewActivity.this.performLogout();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewDialog.dismiss();
                }
            });
        }

    }

    /**
     * Steps back in history when possible and then shows or hides the close button by the
     * remaining history; with no history the activity closes.
     */
    private void goBackOrClose() {
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            if (this.webView.canGoBack()) {
                this.closeView.setVisibility(View.VISIBLE);
            } else {
                this.closeView.setVisibility(View.GONE);
            }
        } else {
            this.closeActivity();
        }

    }

    /**
     * Stops the config request service and starts the main screen before finishing this activity.
     */
    private void closeActivity() {
        ConfigReqService.stop();
        CategoryFragment.startMainActivity(this.activity, isSearch);
        this.finish();
    }

    /**
     * Shows a bottom sheet with two sources: recording with the camera into WPT/VIDEO_<millis>.mp4
     * under external storage, returning with request code 100, or picking any video, returning
     * with 101. Both end in checkVideoDuration from onActivityResult.
     */
    private void showVideoSourceDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.video_bottom_dialog, (ViewGroup) null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.dlg_bottom_theme);
        builder.setView(view);
        final Dialog bottomDialog = builder.create();
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dlg_bottom_style);
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        bottomDialog.show();
        TextView cameraView = (TextView) window.findViewById(R.id.tv_camera);
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.media.action.VIDEO_CAPTURE");
                File dir = new File(Environment.getExternalStorageDirectory(), "WPT");
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // The path is kept in a field because the capture result does not carry it;
                // onActivityResult reads it back.
                WebviewActivity.this.videoPath = dir.getPath() + File.separator + "VIDEO_" + String.valueOf(System.currentTimeMillis()) + ".mp4";
                intent.putExtra("output", Uri.fromFile(new File(WebviewActivity.this.videoPath)));
                WebviewActivity.this.startActivityForResult(intent, videoCaptureRequest);
                bottomDialog.dismiss();
            }
        });
        TextView selectView = (TextView) window.findViewById(R.id.tv_sel_video);
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                WebviewActivity.this.startActivityForResult(intent, videoPickRequest);
                bottomDialog.dismiss();
            }
        });
    }

    /**
     * Sets a 10 second connect and 60 second response timeout; a fixed upload zone is used when
     * AppConfig.qiniuUploadHost is set, and null is passed otherwise.
     */
    private void initQiniuUploader() {
        com.qiniu.android.storage.Configuration config = (new com.qiniu.android.storage.Configuration.Builder()).connectTimeout(10).responseTimeout(60)
                .zone(AppConfig.qiniuUploadHost == null ? null : new FixedZone(new String[]{AppConfig.qiniuUploadHost})).build();
        this.uploader = new UploadManager(config);
    }

    private void requestImagePermission() {
        // Image choosing needs the camera permission and continues with code 2.
        this.checkPermissionThen(this.cameraPermissions, 2);
    }

    private void requestVideoPermission() {
        // Video choosing needs the audio permission and continues with code 4.
        this.checkPermissionThen(this.audioPermissions, 4);
    }

    /**
     * Prepares an output file in Pictures/WPT_IMAGE, adds one capture intent per camera app aimed
     * at that file, and shows a chooser that also lists gallery apps. Request code 3333 is shared
     * with the video chooser; chooserType tells the results apart.
     */
    private void openImageChooser() {
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File dir = new File(picturesDir, "WPT_IMAGE");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        this.photoUri = Uri.fromFile(new File(dir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
        ArrayList cameraIntents = new ArrayList();
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        PackageManager packageManager = this.getPackageManager();
        // Each camera app gets its own explicit intent with the output extra so the photo lands in
        // photoUri.
        List resolveInfos = packageManager.queryIntentActivities(captureIntent, 0);
        Iterator iterator = resolveInfos.iterator();

        while (iterator.hasNext()) {
            ResolveInfo info = (ResolveInfo) iterator.next();
            String packageName = info.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra("output", this.photoUri);
            cameraIntents.add(intent);
        }

        Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
        contentIntent.addCategory("android.intent.category.OPENABLE");
        contentIntent.setType("image/*");
        Intent chooser = Intent.createChooser(contentIntent, "选择操作");
        chooser.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) cameraIntents.toArray(new Parcelable[0]));
        this.startActivityForResult(chooser, 3333);
    }

    /**
     * Mirrors openImageChooser for video, writing to Pictures/WPT_VIDEO and storing the target in
     * videoUri.
     */
    private void openVideoChooser() {
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File dir = new File(picturesDir, "WPT_VIDEO");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        this.videoUri = Uri.fromFile(new File(dir + File.separator + "VIDEO_" + String.valueOf(System.currentTimeMillis()) + ".mp4"));
        ArrayList cameraIntents = new ArrayList();
        Intent captureIntent = new Intent("android.media.action.VIDEO_CAPTURE");
        PackageManager packageManager = this.getPackageManager();
        List resolveInfos = packageManager.queryIntentActivities(captureIntent, 0);
        Iterator iterator = resolveInfos.iterator();

        while (iterator.hasNext()) {
            ResolveInfo info = (ResolveInfo) iterator.next();
            String packageName = info.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra("output", this.videoUri);
            cameraIntents.add(intent);
        }

        Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
        contentIntent.addCategory("android.intent.category.OPENABLE");
        contentIntent.setType("video/*");
        Intent chooser = Intent.createChooser(contentIntent, "选择操作");
        chooser.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) cameraIntents.toArray(new Parcelable[0]));
        this.startActivityForResult(chooser, 3333);
    }

    // Writes the session cookies into the web view, then runs the requested action:
    // 1 load url, 2 clear web databases and load url, 3/4 notify the page, 5 load the pending url
    private class CookieSyncTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Target URL and action code, fixed at construction and read in applyCookies.
         */
        String url;
        int action;
        CookieManager cookieManager;

        CookieSyncTask(String url, int action) {
            this.url = url;
            this.action = action;
        }

        /**
         * Waits 100 ms on the background thread before the cookies are written; applyCookies does
         * not read the returned value.
         */
        protected Boolean doWork(Void... params) {
            SystemClock.sleep(100L);
            return false;
        }

        /**
         * Runs on the UI thread after the wait. HUIDU_STATUS 1 adds a debug cookie; 0 removes
         * every cookie and stores -1 in preferences and memory, so the removal happens once; other
         * values add nothing. Login and IM cookies follow when present, then the store is synced
         * before the action runs. If the web view is gone, nothing happens.
         */
        protected void applyCookies(Boolean result) {
            if (WebviewActivity.this.webView != null) {
                if (MyApp.getInstance().getHUIDU_STATUS() == 1) {
                    this.cookieManager.setCookie("auction.example", "wpt_debug=YOUR_DEBUG_TOKEN;path=/;domain=.auction.example");
                } else if (MyApp.getInstance().getHUIDU_STATUS() == 0) {
                    // removeAllCookie runs before the login and IM cookies below are set, so those
                    // survive the clearing.
                    this.cookieManager.removeAllCookie();
                    SPUtils.getInstance("wpt_file_common").put("HUIDU_STATUS", -1);
                    MyApp.getInstance().setHUIDU_STATUS(-1);
                }

                String loginCookie = WPTUserInfo.getInstance().getLogin_cookie();
                if (ObjectUtils.isNotEmpty(loginCookie)) {
                    this.cookieManager.setCookie("auction.example", "userinfo_cookie=" + loginCookie + ";path=/;domain=.auction.example");
                }

                String imLoginType = WPTIMInfo.getInstance().getIm_login_type();
                String imCookie = WPTIMInfo.getInstance().getIm_cookie();
                if (ObjectUtils.isNotEmpty(imCookie)) {
                    this.cookieManager.setCookie("auction.example", "im_login_type=" + imLoginType + ";path=/;domain=.auction.example");
                    this.cookieManager.setCookie("auction.example", "im_staff_cookie=" + imCookie + ";path=/;domain=.auction.example");
                }

                CookieSyncManager.getInstance().sync();
                if (action == 1) {
                    WebviewActivity.this.webView.loadUrl(url);
                } else if (action == 2) {
                    // Action 2 also deletes the web view databases and clears history before
                    // loading the URL.
                    WebviewActivity.this.activity.deleteDatabase("webview.db");
                    WebviewActivity.this.activity.deleteDatabase("webviewCache.db");
                    WebviewActivity.this.webView.clearHistory();
                    WebviewActivity.this.webView.loadUrl(url);
                } else if (this.action == 3) {
                    // Already on the UI thread here, so runOnUiThread runs the task at once.
                    WebviewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (WebviewActivity.this.webView != null) {
                                WebviewActivity.this.webView.loadUrl("javascript:mySuccessAppChange()");
                            }

                        }
                    });
                } else if (action == 4) {
                    WebviewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (WebviewActivity.this.webView != null) {
                                WebviewActivity.this.webView.loadUrl("javascript:mySuccessLogin()");
                            }

                        }
                    });
                } else if (action == 5) {
                    // Action 5 loads pendingUrl, not the url field, and resets it to "" even when
                    // it was already empty.
                    if (!TextUtils.isEmpty(WebviewActivity.this.pendingUrl)) {
                        WebviewActivity.this.webView.loadUrl(WebviewActivity.this.pendingUrl);
                    }

                    WebviewActivity.this.pendingUrl = "";
                }
            }

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return this.doWork(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            this.applyCookies(result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so cookieManager is set before
            // applyCookies uses it.
            CookieSyncManager.createInstance(WebviewActivity.this);
            this.cookieManager = CookieManager.getInstance();
            this.cookieManager.setAcceptCookie(true);
            super.onPreExecute();
        }
    }

    /**
     * Methods the page calls on wxx. Every one that acts on the app returns when bridgeAllowed is
     * false and posts its work with runOnUiThread before touching views.
     */
    final class JsBridge {
        @JavascriptInterface
        public void getWptQRShareObj(final String imageUrl, final String scene) {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OkHttpUtils.get().url(imageUrl).build().execute(new BitmapCallback() {
                        @Override
                        public void onResponse(Bitmap bitmap, int id) {
                            int sceneValue = Integer.parseInt(scene);
                            shareBitmapToWeChat(sceneValue, bitmap, "");
                        }

                        @Override
                        public void onError(Call call, Exception ex, int id) {
                            Toast.makeText(activity, "获取分享图片失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void isStopRefresh(final boolean enabled) {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setEnabled(enabled);
                }
            });
        }

        @JavascriptInterface
        public void login() {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requireLogin(3);
                }
            });
        }

        @JavascriptInterface
        public void pageChange() {
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        public void playVideo(final String url) {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(WebviewActivity.this.activity, LocalVideoActivity.class);
                        intent.putExtra("url", url);
                        WebviewActivity.this.startActivity(intent);
                    }

                }
            });
        }

        @JavascriptInterface
        public void title(final String title) {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(title)) {
                        WebviewActivity.this.titleView.setText("竞买平台");
                    } else {
                        WebviewActivity.this.titleView.setText(title);
                        if (title.equals("卖家中心")) {
                            SPUtils.getInstance("wpt_file_common").put("sp_my_center", "seller");
                        } else if (title.equals("买家中心")) {
                            SPUtils.getInstance("wpt_file_common").put("sp_my_center", "buyer");
                        }

                    }

                }
            });
        }

        @JavascriptInterface
        public void wptAboutView() {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebviewActivity.this.startActivity(new Intent(WebviewActivity.this.activity, AboutWPTActivity.class));
                }
            });
        }

        @JavascriptInterface
        public void wptCheckShare(final String json) {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WxShareBean bean = JsJsonParse.wxShareParse(json);
                    JsJsonParse.getShareDesc(bean);
                    showShareMenu(bean);
                }
            });
        }

        @JavascriptInterface
        public void wptCheckShareScreen(final String json) {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WxShareBean bean = JsJsonParse.wxShareParse(json);
                    String link = bean.getLink();
                    if (JsJsonParse.isJSExist(link)) {
                        shareScreenshot(link);
                    }

                }
            });
        }

        @JavascriptInterface
        public void wptChooseAliPay(final String orderInfo) {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(orderInfo)) {
                        payWithAlipay(orderInfo);
                    }

                }
            });
        }

        @JavascriptInterface
        public void wptChooseQQPay(final String tokenId, final String sig, final String nonce) {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(sig) && !TextUtils.isEmpty(nonce)) {
                        payWithQQWallet(tokenId, sig, nonce);
                    }

                }
            });
        }

        @JavascriptInterface
        public void wptChooseWXPay(final String partnerId, final String timeStamp, final String nonceStr, final String prepayId, final String sign, final String packageValue) {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(prepayId)) {
                        payWithWeChat(partnerId, timeStamp, nonceStr, prepayId, sign, packageValue);
                    }

                }
            });
        }

        @JavascriptInterface
        public void wptCloseBtn(String value) {
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        public void wptImageShare(final String shareData, final String imageListJson) {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(shareData)) {
                        List<String> imgArrayList = JsJsonParse.jSONArrayToList(imageListJson);
                        ShareUtils.showShareDialog(activity, shareData, weiboShareHandler, qqShareListener, imgArrayList);
                    }

                }
            });
        }

        @JavascriptInterface
        public void wptJumpNativeWithUrl(final String url, final String data) {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            LogUtils.eTag("wptJumpNativeWithUrl", "url=" + url + "\ndate=" + data);
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Map params = JsonUtils.fromJsonMap(data);
                        UrlConfig.extraA = "r=" + (String) params.get("r");
                        if (ObjectUtils.isEmpty(UrlConfig.jumpChannel)) {
                            UrlConfig.jumpChannel = (String) params.get("sc");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    JumpRouter.handleUrl(WebviewActivity.this.activity, WebviewActivity.this.webView, url);
                }
            });
        }

        @JavascriptInterface
        public void wptLoginSon(final String result) {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebviewActivity.this.handleSonLoginResult(result);
                }
            });
        }

        @JavascriptInterface
        public void wptLogout() {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebviewActivity.this.showLogoutDialog();
                }
            });
        }

        @JavascriptInterface
        public void wptLogoutSon() {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebviewActivity.this.performChildLogout();
                }
            });
        }

        @JavascriptInterface
        public void wptOpenAddress() {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebviewActivity.this.startActivityForResult(new Intent(WebviewActivity.this.activity, AddressListActivity.class), WebviewActivity.this.addressRequest);
                }
            });
        }

        @JavascriptInterface
        public void wptPreviewImage(final String current, final String urls) {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(urls) && !TextUtils.isEmpty(current)) {
                        WebviewActivity.this.openImageViewer(current, urls, "0");
                    }

                }
            });
        }

        @JavascriptInterface
        public void wptQRShare(final String json) {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!ObjectUtils.isEmpty(json)) {
                        ScreenShareBean bean = JsonUtils.fromJson(json, ScreenShareBean.class);
                        shareScreenImage(bean);
                    }

                }
            });
        }

        @JavascriptInterface
        public void wptScanQRCode() {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebviewActivity.this.startActivityForResult(new Intent(WebviewActivity.this.activity, ScanCodeActivity.class), WebviewActivity.this.scanCodeRequest);
                }
            });
        }

        @JavascriptInterface
        public void wptShare(final String shareJson, final String imageListJson) {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WxShareBean bean = JsJsonParse.wxShareParse(shareJson);
                    List<String> images = JsJsonParse.jSONArrayToList(imageListJson);
                    JsJsonParse.makeLink(bean);
                    JsJsonParse.getShareDesc(bean);
                    ShareHelper.getInstance().showShareDialog(WebviewActivity.this.activity, WebviewActivity.this.webView, WebviewActivity.this.weiboShareHandler, WebviewActivity.this.qqShareListener, bean, images);
                }
            });
        }

        @JavascriptInterface
        public void wptToWXAppContract(final String url) {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        OpenWebview.Req req = new OpenWebview.Req();
                        req.url = url;
                        MyApp.getInstance().getWxApi().sendReq(req);
                        WebviewActivity.this.reloadOnResume = true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
        }

        @JavascriptInterface
        public void wptUploadImgMulti(final String count) {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        WebviewActivity.this.maxImageCount = Integer.parseInt(count);
                    } catch (Exception ex) {
                        WebviewActivity.this.maxImageCount = 9;
                    }

                    WebviewActivity.this.checkPermissionThen(WebviewActivity.this.cameraPermissions, 1);
                }
            });
        }

        @JavascriptInterface
        public void wptUploadVideo() {
            if (!WebviewActivity.this.bridgeAllowed) {
                return;
            }
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebviewActivity.this.checkPermissionThen(WebviewActivity.this.audioPermissions, 3);
                }
            });
        }
    }

    /**
     * Receives payment results posted through MyApp. 0 is WeChat success and -2 WeChat cancel, 111
     * QQ wallet success and 112 QQ wallet failure; any other code is shown as a WeChat failure
     * with the code appended, so -1 ends the toast with "-1".
     */
    public class PayResultHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0:
                    WebviewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                webView.loadUrl("javascript:mySuccessPay()");
                            }

                            Toast.makeText(activity, "微信支付成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case -2:
                    WebviewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                webView.loadUrl("javascript:myCancelPay()");
                            }

                            Toast.makeText(activity, "微信支付取消", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case 111:
                    WebviewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                webView.loadUrl("javascript:mySuccessPay()");
                            }

                            Toast.makeText(activity, "QQ钱包支付成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case 112:
                    WebviewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                webView.loadUrl("javascript:myFailPay()");
                            }

                            Toast.makeText(activity, "QQ钱包支付失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                default:
                    WebviewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                webView.loadUrl("javascript:myFailPay()");
                            }

                            Toast.makeText(activity, "微信支付失败" + msg.what, Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Channel names in the order of the share menu items, recorded by showShareMenu and sent to
     * the page by notifyShareSuccess.
     */
    private static String[] shareChannels = new String[]{"supershare", "wechat", "friends", "weibo", "qq", "qzone", "wxMin"};
    /**
     * Receives share results posted through MyApp; 4096 means WeChat success and the QQ listener's
     * success constant means QQ success, and both notify the page. Other codes are ignored.
     */
    public class ShareResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4096) {
                ToastUtils.showShort("微信分享成功");
                WebviewActivity.this.notifyShareSuccess();
            } else if (msg.what == com.brabenor.wpt.wptnative.report.listener.ShareListener.MSG_QQ_SHARE_SUCCESS) {
                ToastUtils.showShort("QQ分享成功");
                WebviewActivity.this.notifyShareSuccess();
            }

        }
    }

    /**
     * Closes the share bottom sheet and tells the page twice: wxShare.success with the channel
     * stored in MyApp, then mySuccessShare().
     */
    private void notifyShareSuccess() {
        BottomSheetUtils.dismiss();
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String fromShareFlag = MyApp.getInstance().getFromShareFlag();
                if (WebviewActivity.this.webView != null) {
                    WebviewActivity.this.webView.loadUrl("javascript:wxShare.success('" + fromShareFlag + "')");
                    WebviewActivity.this.webView.loadUrl("javascript:mySuccessShare()");
                }

            }
        });
    }

    /**
     * Syncs cookies and then loads pendingUrl through action 5.
     */
    private void reloadPendingUrl() {
        (new CookieSyncTask(this.pendingUrl, 5)).execute(new Void[0]);
    }

    /**
     * Removes the sub-account cookie and cached headers, tells the page mySuccessChildLogout(),
     * stops the config service and starts the main screen.
     */
    private void performChildLogout() {
        WPTUserInfo.getInstance().setSubAccountCookie(null);
        WPTHttpManager.getInstance().clearHeaders();
        if (this.webView != null) {
            this.webView.loadUrl("javascript:mySuccessChildLogout()");
        }

        ConfigReqService.stop();
        this.startActivity(new Intent(this.activity, MainActivity.class));
    }

    /**
     * An empty pendingUrl does nothing. A URL outside noLoginUrl with no login cookie starts the
     * login check with action 4 and stays in pendingUrl, to be loaded by CookieSyncTask action 5
     * after login; otherwise it loads and is cleared.
     */
    public void loadPendingUrl() {
        if (!TextUtils.isEmpty(this.pendingUrl)) {
            if (!CommonUtils.matchesRegex(this.pendingUrl, this.noLoginUrl) && TextUtils.isEmpty(WPTUserInfo.getInstance().getLogin_cookie())) {
                this.requireLogin(4);
            } else if (this.webView != null) {
                this.webView.loadUrl(this.pendingUrl);
                this.pendingUrl = "";
            }
        }

    }

    /**
     * Requests an upload signature first, then opens the picker with camera and preview and
     * without GIFs; picks return under PhotoPicker.REQUEST_CODE.
     */
    public void openPhotoPicker(int count) {
        TxPhotoSignManager.getInstance().requestSign(null);
        PhotoPicker.builder().setPhotoCount(count).setShowCamera(true).setShowGif(false).setPreviewEnabled(true).start(this, PhotoPicker.REQUEST_CODE);
    }

    /**
     * Asks the server whether the stored cookie is still valid. Code "0" with isMatch "1" always
     * continues with action 5, whatever action was passed; a mismatch shows the server's reason
     * and then the login flow; another code, unparsable JSON or a network error goes to the login
     * flow without a message.
     */
    public void verifyCookie(String cookie, final int action) {
        HashMap headers = WPTHttpManager.buildCommonHeaders();
        LinkedHashMap params = new LinkedHashMap();
        params.put("cookieStr", cookie);
        OkHttpUtils.post().url(AppConfig.apiUrl + "/app/v1.0/user/check-cookie").params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    String code = CommonUtils.getStringSafe(json, "code");
                    if (code.equals("0")) {
                        JSONObject data = CommonUtils.getJSONObjectSafe(json, "data");
                        String isMatch = CommonUtils.getStringSafe(data, "isMatch");
                        String reason = CommonUtils.getStringSafe(data, "reason");
                        if (isMatch.equals("1")) {
                            WebviewActivity.this.reloadPendingUrl();
                        } else {
                            WebviewActivity.this.showToastThenRun(action, reason);
                        }
                    } else {
                        WebviewActivity.this.showToastThenRun(action, "");
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    WebviewActivity.this.showToastThenRun(action, "");
                }

            }

            @Override
            public void onError(Call call, Exception ex, int id) {
                ex.printStackTrace();
                WebviewActivity.this.showToastThenRun(action, "");
            }
        });
    }

    /**
     * Starts the zoom viewer with the full URL list and the position of current inside it, found
     * by CommonUtils.indexInList.
     */
    public void openImageViewer(String current, String urls, String shareFlag) {
        Log.i("wpt", current);
        Log.i("wpt", urls);
        Log.i("wpt", shareFlag);
        Intent intent = new Intent(this, VpZoomActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", CommonUtils.indexInList(current, urls));
        intent.putExtra("share_flag", shareFlag);
        this.startActivity(intent);
    }

    public boolean isPermissionGranted(String permission) {
        // Below Android 6.0 permissions are granted at install, so this returns true without
        // asking.
        return !this.isMarshmallowOrAbove() || this.hasPermission(permission);
    }

    private boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Tells the page myFailLogin() on the UI thread.
     */
    public void notifyLoginFailed() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:myFailLogin()");
                }

            }
        });
    }

    /**
     * Loads a non-empty URL directly without a login check and clears pendingUrl.
     */
    public void loadUrl(String url) {
        if (this.webView != null && !TextUtils.isEmpty(url)) {
            this.webView.loadUrl(url);
            this.pendingUrl = "";
        }

    }

    public void openPhotoPickerDefault() {
        this.openPhotoPicker(this.maxImageCount);
    }

    public void showVideoDialog() {
        this.showVideoSourceDialog();
    }

    /**
     * Replaces the listener on the shared ShortLinkManager. A link holding "&loginUri=" splits
     * into page and login parts, so "P&loginUri=L" gives page P and login L, and runs login before
     * opening P; other links open the clipboard dialog. A link equal to the page already shown is
     * ignored.
     */
    public void checkClipboardLink() {
        ShortLinkManager.getInstance().setListener(new ShortLinkManager.ShortLinkListener() {
            @Override
            public void onShortLinkReady(String url, String img, String desc) {
                if (WebviewActivity.this.webView != null && !TextUtils.isEmpty(url)) {
                    if (url.contains("loginUri")) {
                        List<String> parts = CommonUtils.splitPair(url, "&loginUri=");
                        int size = parts.size();
                        if (size > 1) {
                            final String pageUrl = parts.get(0);
                            final String loginUrl = parts.get(1);
                            if (!TextUtils.isEmpty(pageUrl) && !TextUtils.isEmpty(loginUrl)) {
                                if (pageUrl.equals(WebviewActivity.this.webView.getUrl())) {
                                    return;
                                }

                                LayoutDialog.dismiss();
                                WebviewActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // pendingUrl is set before the login jump so reloadHandler
                                        // loads this page once login completes.
                                        WebviewActivity.this.pendingUrl = pageUrl;
                                        (new WebLoginHelper(WebviewActivity.this.activity, reloadHandler)).jumpAfterLogin(loginUrl, pageUrl);
                                    }
                                });
                            }
                        }
                    } else {
                        if (url.equals(WebviewActivity.this.webView.getUrl())) {
                            return;
                        }

                        WebviewActivity.this.showOpenClipboardDialog(url, img, desc);
                    }
                }

            }
        });
    }

    /**
     * Any message, whatever its what value, syncs cookies and loads pendingUrl with action 5.
     */
    private Handler reloadHandler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            CookieSyncTask loadTask = new WebviewActivity.CookieSyncTask(pendingUrl, 5);
            loadTask.execute(new Void[0]);
            super.handleMessage(msg);
        }
    };
    private SystemShareHelper systemShareHelper = null;
    private String shareDescription = "";
    /**
     * Expects msg.obj to be the list of image indexes collected by SystemShareHelper; the loading
     * view is dismissed before the share dialog opens.
     */
    private Handler shareListHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (WebviewActivity.this.systemShareHelper != null) {
                WebviewActivity.this.systemShareHelper.dismissLoading();
            }
            ArrayList imagelist = (ArrayList) msg.obj;
            WebviewActivity.this.showShareImagesDialog(imagelist, WebviewActivity.this.shareDescription);
        }
    };

    /**
     * Event 1 closes this activity; event 25 calls bridgeConnect('show') on the page; other events
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusHandler(EventBusModel model) {
        if (model != null) {
            switch (model.getEvent()) {
                case 1:
                    this.finish();
                    break;
                case 25:
                    try {
                        if (this.webView != null) {
                            this.webView.loadUrl("javascript:bridgeConnect('show')");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Clears user and IM info, cached HTTP headers, web history, every cookie and the push alias;
     * the cookie removal is synced at once.
     */
    public void clearUserData() {
        WPTUserInfo.getInstance().clearInfo();
        WPTIMInfo.getInstance().clearInfo();
        WPTHttpManager.getInstance().clearHeaders();
        if (this.webView != null) {
            this.webView.clearHistory();
        }

        CookieSyncManager.createInstance(this.activity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        PushAliasManager.getInstance().clearAlias();
    }

    /**
     * A pending JumpRouter result takes priority and the flag is cleared so it is handled once.
     * Otherwise QQ results with codes 10103 or 10104 go to Tencent.handleResultData, and the
     * remaining codes are matched in turn; only RESULT_OK results are handled except for the file
     * chooser code 3333.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (JumpRouter.helpSuccess) {
            JumpRouter.helpSuccess = false;
            JumpRouter.onActivityResult(this.activity, requestCode, resultCode, data);
        } else {
            if (requestCode == 10103 || requestCode == 10104) {
                if (resultCode == RESULT_OK) {
                    Tencent.handleResultData(data, this.qqShareListener);
                    return;
                }
            }

            if (resultCode == RESULT_OK && requestCode == this.scanCodeRequest) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            String code = data.getStringExtra("code");
                            if (WebviewActivity.this.webView != null) {
                                // JSONObject.quote turns the code into a JavaScript string literal
                                // with quotes and escapes; a missing code becomes "null".
                                WebviewActivity.this.webView.loadUrl("javascript:mySuccessCode(" + JSONObject.quote(String.valueOf(code)) + ")");
                            }
                        }

                    }
                });
            } else if (resultCode == RESULT_OK && requestCode == this.qrScanRequest) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            String code = data.getStringExtra("code");
                            Log.i("wpt", "scan code:" + code);
                            // A scanned value loads only when it passes isValidValue and its host
                            // passes isTrustedHost.
                            if (CommonUtils.isValidValue(code) && isTrustedHost(code)) {
                                if (WebviewActivity.this.webView != null) {
                                    WebviewActivity.this.webView.loadUrl(code);
                                }
                            }

                        }
                    }
                });
            } else if (resultCode == RESULT_OK && requestCode == this.addressRequest) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            String userName = data.getStringExtra("userName");
                            String postalCode = data.getStringExtra("postalCode");
                            String provinceName = data.getStringExtra("provinceName");
                            String cityName = data.getStringExtra("cityName");
                            String countryName = data.getStringExtra("countryName");
                            String detailInfo = data.getStringExtra("detailInfo");
                            String telNumber = data.getStringExtra("telNumber");
                            if (WebviewActivity.this.webView != null) {
                                // Arguments follow the order name, postal code, province, city,
                                // country, detail, an empty slot, phone, each quoted the same way.
                                WebviewActivity.this.webView.loadUrl("javascript:mySuccessAddress('openAddress:ok',"
                                        + JSONObject.quote(String.valueOf(userName)) + ","
                                        + JSONObject.quote(String.valueOf(postalCode)) + ","
                                        + JSONObject.quote(String.valueOf(provinceName)) + ","
                                        + JSONObject.quote(String.valueOf(cityName)) + ","
                                        + JSONObject.quote(String.valueOf(countryName)) + ","
                                        + JSONObject.quote(String.valueOf(detailInfo)) + ",'',"
                                        + JSONObject.quote(String.valueOf(telNumber)) + ")");
                            }
                        }

                    }
                });
            } else if (resultCode == RESULT_OK && requestCode == this.videoCaptureRequest) {
                this.checkVideoDuration(this.videoPath);
            } else if (resultCode == RESULT_OK && requestCode == this.videoPickRequest) {
                if (data != null) {
                    try {
                        // The picked content URI is turned into a file path so its duration can be
                        // read.
                        String path = UriUtil.getPath(this.activity, data.getData());
                        this.checkVideoDuration(path);
                    } catch (Exception ex) {
                        ToastUtils.showShort("获取文件路径出错");
                        ex.printStackTrace();
                    }
                } else {
                    ToastUtils.showShort("返回文件路径为空");
                }
            } else if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Uploads the picked photos; statuses with a non-empty localId become JSON
                        // objects, and the list's toString, for example "[{...}, {...}]", is
                        // passed to mySuccessMultiImg between single quotes.
                        PhotoUploader.getInstance().onPhotosPicked(WebviewActivity.this.activity, data, new PhotoUploader.UploadCallback() {
                            @Override
                            public void onUploadComplete(List<HashMap<String, String>> statusList) {
                                if (ObjectUtils.isNotEmpty(statusList)) {
                                    List<String> results = new ArrayList();

                                    for (int i = 0; i < statusList.size(); ++i) {
                                        HashMap<String, String> status = statusList.get(i);
                                        if (!TextUtils.isEmpty((String) status.get("localId"))) {
                                            JSONObject statusJson = new JSONObject(status);
                                            results.add(statusJson.toString());
                                        }
                                    }

                                    if (webView != null) {
                                        webView.loadUrl("javascript:mySuccessMultiImg('" + results.toString() + "')");
                                    }

                                }
                            }
                        });
                    }
                });
            } else if (requestCode == 3333) {
                // Both chooser callbacks share code 3333. The multi-file one goes to
                // handleFileChooserResult; the single-file one gets the returned URI, or the
                // camera output file when the result is OK without data, or null on cancel.
                if (this.fileCallback != null || this.filesCallback != null) {
                    Uri result = null;
                    if (data != null && resultCode == RESULT_OK) {
                        result = data.getData();
                    }

                    if (this.filesCallback != null) {
                        this.handleFileChooserResult(requestCode, resultCode, data);
                    } else if (this.fileCallback != null) {
                        if (result != null) {
                            this.fileCallback.onReceiveValue(result);
                            this.fileCallback = null;
                        } else if (resultCode == RESULT_OK) {
                            if (this.chooserType.equals("video")) {
                                this.fileCallback.onReceiveValue(this.videoUri);
                            } else {
                                this.fileCallback.onReceiveValue(this.photoUri);
                            }
                        } else {
                            this.fileCallback.onReceiveValue(result);
                            this.fileCallback = null;
                        }
                    }
                }
            }

        }
    }

    /**
     * EventBus registration comes first, and activity must be set before initActivity because it
     * reads colors and builds helpers with it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.activity = this;
        this.initActivity(this.getIntent());
    }

    @Override
    protected void onDestroy() {
        // Resets the shared state so the next instance treats its first resume as the first.
        resumeState = 0;
        EventBus.getDefault().unregister(this);
        // The web view is detached from its parent before destroy, and the field is set to null so
        // later callbacks skip it.
        if (this.webView != null) {
            this.swipeLayout.removeView(this.webView);
            this.webView.stopLoading();
            this.webView.clearHistory();
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }

        // Pending messages are dropped and the handlers removed from MyApp so payment or share
        // results no longer reach this activity.
        if (this.payHandler != null) {
            this.payHandler.removeCallbacksAndMessages(null);
            this.payHandler = null;
            MyApp.getInstance().setPayHandler(null);
        }

        if (this.shareHandler != null) {
            this.shareHandler.removeCallbacksAndMessages(null);
            this.shareHandler = null;
            MyApp.getInstance().setShareHandler(null);
        }

        ShareDialog.getInstance().dismissDialog();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back always goes through goBackOrClose, which steps back in web history before closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.goBackOrClose();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new target replaces pendingUrl; it loads now only when the activity has been resumed
        // before, otherwise later through the normal start.
        this.pendingUrl = intent.getStringExtra(AppConfig.targetUrlKey);
        if (resumeState == 1) {
            this.loadPendingUrl();
        }

        // -999 marks a missing extra; any real Weibo error code means the intent carries a share
        // result.
        if (intent.getIntExtra("_weibo_resp_errcode", -999) != -999) {
            this.weiboShareHandler.doResultIntent(intent, this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.isFinishing()) {
            // Finishing without a transition avoids an exit animation.
            this.overridePendingTransition(0, 0);
        }

        this.screenShotObserver.stop();
    }

    /**
     * Mirrors the codes of checkPermissionThen: 1 photo picker, 2 image chooser, 3 video dialog, 4
     * video chooser. A denial shows the settings dialog, which also answers any waiting file
     * chooser with null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.openPhotoPickerDefault();
            } else {
                this.showPermissionRationale(1);
            }
        } else if (requestCode == 3) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.showVideoDialog();
            } else {
                this.showPermissionRationale(3);
            }
        } else if (requestCode == 2) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.openImageChooser();
            } else {
                this.showPermissionRationale(2);
            }
        } else if (requestCode == 4) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.openVideoChooser();
            } else {
                this.showPermissionRationale(4);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        this.screenShotObserver.start();
        // The first resume skips the clipboard check; the first page's onPageFinished runs it.
        if (resumeState == 1) {
            this.checkClipboardLink();
        }

        resumeState = 1;
        // Reloads once after returning from the WeChat contract view.
        if (this.reloadOnResume && this.webView != null) {
            this.webView.reload();
            this.reloadOnResume = false;
        }

    }

    @Override
    public void onWbShareCancel() {
        ToastUtils.showShort("微博分享取消");
    }

    @Override
    public void onWbShareFail() {
        ToastUtils.showShort("微博分享失败");
    }

    @Override
    public void onWbShareSuccess() {
        ToastUtils.showShort("微博分享成功");
        // Only Weibo success notifies the page; cancel and failure just show a toast.
        this.notifyShareSuccess();
    }
}
