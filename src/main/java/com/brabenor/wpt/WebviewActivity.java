/*
 * Hosts the site's web pages in an embedded WebView and connects them to native features: login,
 * WeChat pay and share, QR scanning, address picking, photo/video upload, image preview, push
 * aliases and app updates. onCreate picks the home URL from the stored login cookie and posts
 * MSG_INIT_UI, so initWebView runs on a later loop turn and configures settings, clients, the
 * "wxx" JavaScript bridge and the first load. Every navigation goes through
 * shouldOverrideUrlLoading, which loads the URL, hands it to the system, or stores it in
 * pendingUrl and starts LoginHelper. Login results return through loginHandler and CookieLoadTask,
 * which set the session cookie before calling back into the page. Pages trigger native actions
 * through JsBridge, and native results return to the page as "javascript:" URLs, mostly from
 * onActivityResult and the pay and share handlers.
 */
package com.brabenor.wpt;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CacheManager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.brabenor.wpt.base.Constants;
import com.brabenor.wpt.base.InjectScript;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.base.ScreenManager;
import com.brabenor.wpt.defineview.MenuPopupWindow;
import com.brabenor.wpt.defineview.NestedScrollSwipeLayout;
import com.brabenor.wpt.download.ApkDownloader;
import com.brabenor.wpt.share.WxShareUtil;
import com.brabenor.wpt.utils.CommonUtils;
import com.brabenor.wpt.utils.ReqTokenUtils;
import com.brabenor.wpt.utils.SpUtils;
import com.brabenor.wpt.video.LocalVideoActivity;
import com.brabenor.wpt.zoomviewpager.VpZoomActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WebviewActivity extends BaseActivity {

    /**
     * Created in code by initWebView rather than inflated, so it stays null until MSG_INIT_UI is
     * handled; the back button and refresh listeners check for that.
     */
    private WebView webView;
    private ProgressBar progressBar;
    private NestedScrollSwipeLayout swipeContainer;
    /**
     * Guest URL when no login cookie is stored, otherwise the stored H5 request URL; clearWebData
     * switches it back to the guest URL, and onPageStarted compares against it to pick the toolbar
     * layout.
     */
    private String homeUrl = ""; // 页面主链接
    private Context context;
    /**
     * Request code for scans started by the page; the result is passed back to page JavaScript
     * instead of being loaded as a URL.
     */
    private int scanJsRequestCode = 1000; // 扫码请求参数
    /**
     * Request code for scans started from the toolbar; onActivityResult loads the scanned text as
     * a URL only if its host passes the domain check.
     */
    private int scanCodeRequestCode = 1002; // 扫码请求参数
    private LinearLayout backButtonLayout; // 返回按钮
    private LinearLayout moreButtonLayout; // 更多按钮
    private LinearLayout codeButtonLayout; // 扫码按钮
    private LinearLayout cameraButtonLayout; // 相机按钮
    private Dialog shareDialog; // 分享窗口
    /**
     * Request code for AddressListActivity; the chosen address is returned to the page's
     * mySuccessAddress function.
     */
    private int addressRequestCode = 1001; // 收货地址请求码
    /**
     * URL waiting to be loaded once login or the current page finishes; it is set from the push
     * extra, from blocked navigations and from MSG_JPUSH_LOGIN, and emptied by loadPendingUrl,
     * startLogin and CookieLoadTask flag 5.
     */
    private String pendingUrl = ""; // 请求URL
    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms
     * finishes the activity.
     */
    private long lastBackPressTime = 0; // 上次返回时间
    /**
     * Pending multi-file callback from onShowFileChooser; it must receive exactly one value
     * (results or null) and is then cleared so the next chooser can register.
     */
    private ValueCallback<Uri[]> fileUploadCallbackArray;
    /**
     * Pending single-file callback from the openFileChooser overloads; onActivityResult and
     * cancelFileCallbacks deliver to it.
     */
    private ValueCallback<Uri> fileUploadCallback;
    /**
     * What codes handled by loginHandler: 1 builds the WebView, 3 is a normal login success, 4 is
     * a login started from a push link.
     */
    public static final int MSG_INIT_UI = 1;
    public static final int MSG_GET_TITLE = 2;
    public static final int MSG_GET_LOGIN = 3;
    public static final int MSG_JPUSH_LOGIN = 4;
    /**
     * What code WxShareHandler reacts to after a successful share.
     */
    public static final int WEIXIN_SHARE_SUCCESS = 200;
    /**
     * File URI the camera app is told to write a photo to; used as the upload result when the
     * chooser returns no data, which is the case after a camera capture.
     */
    private Uri imageUri = null;
    /**
     * Same as imageUri but for video capture, chosen when mediaType is "video".
     */
    private Uri videoUri = null;
    /**
     * Either "image" or "video", taken from the page's accept type; it decides which permission is
     * requested and which capture URI is the fallback result.
     */
    private String mediaType = "";
    private boolean pageReady = true; // 页面请求完成

    /**
     * Created at field initialisation, so it is bound to the main looper and its work runs on the
     * UI thread. Login messages carry the session cookie in the "cookie" bundle key; setting the
     * push alias comes first, then CookieLoadTask stores the cookie and runs the flag-specific
     * callback.
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_UI:
                    initWebView();
                    break;
                case MSG_GET_LOGIN:     // 登录成功
                    setJPushAlias();
                    Bundle bGet = msg.getData();
                    String cookie = bGet.getString("cookie");
                    // Flag 4 makes CookieLoadTask call the page's mySuccessLogin after the cookie
                    // is set.
                    new CookieLoadTask(homeUrl, cookie, 4).execute();
                    break;
                case MSG_JPUSH_LOGIN:   // 用户点击推送地址,登录成功
                    setJPushAlias();
                    Bundle b = msg.getData();
                    String cookie2 = b.getString("cookie");
                    // Stored before the task starts because CookieLoadTask flag 5 reads pendingUrl
                    // in onPostExecute and loads it.
                    pendingUrl = b.getString("jpushUrl"); //预存入推送请求地址
                    new CookieLoadTask(homeUrl, cookie2, 5).execute();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Wires the four toolbar buttons; which of them are visible is decided per page in
     * onPageStarted. The more and camera buttons only call functions the page defines (checkShare,
     * triggerChooseImage), and the page is expected to call back through JsBridge, e.g. checkShare
     * into wptCheckShare and then menuClick.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);

        // 返回按钮
        backButtonLayout = (LinearLayout) findViewById(R.id.title_ll_back);
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView == null) {
                    return;
                }
                // Back only moves within the WebView history; with no history the button does
                // nothing.
                if (webView.canGoBack() == true) {
                    webView.goBack();
                }
            }
        });


        // 更多按钮
        moreButtonLayout = (LinearLayout) findViewById(R.id.title_ll_more);
        moreButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl("javascript:checkShare()");
            }
        });

        // 扫码按钮
        codeButtonLayout = (LinearLayout) findViewById(R.id.title_ll_code);
        codeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 扫码请求
                startActivityForResult(new Intent(context, ScanCodeActivity.class), scanCodeRequestCode);
            }
        });

        // 相机按钮
        cameraButtonLayout = (LinearLayout) findViewById(R.id.title_ll_camera);
        cameraButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl("javascript:triggerChooseImage()");
            }
        });
    }

    /**
     * Only the first entry of each array is checked in checkAndRequestPermission, though the whole
     * array is passed to the system request.
     */
    private String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};
    private String[] recordPermissions = new String[]{Manifest.permission.RECORD_AUDIO};

    // 请求登录
    private void startLogin(int flag) {
        SpUtils.put(context, "login_type", "");
        SpUtils.put(context, "login_openId", "");
        SpUtils.put(context, "login_cookie", "");
        SpUtils.put(context, "login_uri", "");
        new LoginHelper(context, webView, loginHandler, flag, pendingUrl).start();
        pendingUrl = ""; // 将列队请求地址清空

    }

    /**
     * Builds the multi-file result for request code 3333. On RESULT_OK with data, the clip items
     * are collected, but a non-null data string replaces them with a single URI. On RESULT_OK
     * without data (a camera capture), the prepared capture URI is returned. On any other result,
     * null is delivered, which the page treats as a cancelled selection.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == 3333 && fileUploadCallbackArray != null) {
            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null && (intent.getDataString() != null || intent.getClipData() != null)) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    // When both are present the data string wins: a result with 3 clip items and a
                    // data string ends as a one-element array.
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                } else {
                    // The camera app wrote to the EXTRA_OUTPUT file, so the URI prepared in
                    // openImageChooser or openVideoChooser is returned.
                    if (mediaType.equals("video")) {
                        results = new Uri[]{videoUri};
                    } else {
                        results = new Uri[]{imageUri};
                    }
                }
            }

            fileUploadCallbackArray.onReceiveValue(results);
            // Cleared after delivery; a callback that is delivered twice, or never, would leave
            // the page's file input in a bad state.
            fileUploadCallbackArray = null;
        }
    }

    // 升级更新
    private void checkAppUpdate() {
        int iVersionCode = 0;
        int iCurrentVersionCode = 0;

        Object newVersionCode = SpUtils.get(context, "inner_version", "");
        try {
            iVersionCode = Integer.parseInt(newVersionCode.toString());
            iCurrentVersionCode = CommonUtils.getVersionCode(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 有可升级版本
        if (iVersionCode != 0 && iCurrentVersionCode != 0 && iVersionCode > iCurrentVersionCode) {
            final String APKURL = SpUtils.get(context, "apk_url", "").toString();
            final String UPDATEINFO = SpUtils.get(context, "info", "").toString();
            if (!CommonUtils.isEmpty(APKURL)) {
                showUpdateDialog(UPDATEINFO, APKURL);
            }
        }
    }

    /**
     * Non-cancelable, so only the two buttons close it. The window is sized and given its layout
     * after show(): 305 dp converted to pixels for width, and -2 (WRAP_CONTENT) for height. The
     * update text is rendered as HTML.
     */
    private void showUpdateDialog(String updateInfo, final String APKURL) {

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.DlgTrans).setCancelable(false).create();
        dialog.show();
        Window window = dialog.getWindow();

        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (CommonUtils.dp2px(context, 305.0F));
        attributes.height = -2;
        window.setAttributes(attributes);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.update_diglog);

        TextView updateLog = (TextView) window.findViewById(R.id.update_log);
        updateLog.setText(Html.fromHtml(updateInfo));

        Button btnConfirm = (Button) window.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Downloads the APK with the app name passed as the download title.
                ApkDownloader.download(context, APKURL, getResources().getString(R.string.app_name));
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // js调用的的分享动作
    private void showShareDialog(final String title, final String desc, final String link, final String imgUrl) {
        // 创建dialog
        shareDialog = new Dialog(context, R.style.CustomDialogStyle);
        shareDialog.show();
        // 点击外部可关闭dialog
        shareDialog.setCanceledOnTouchOutside(true);


        final WindowManager.LayoutParams attributes = shareDialog.getWindow().getAttributes();
        attributes.width = (ScreenManager.getInstance().getScreenWidth());
        shareDialog.getWindow().setAttributes(attributes);

        // 唤起dialog
        final Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        window.setContentView(R.layout.share_bottom_dialog_new);

        // 分享到二维码
        LinearLayout layoutShareCode = (LinearLayout) window.findViewById(R.id.ll_share_code);
        layoutShareCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imgUrlNew = imgUrl;
                // Drops everything from the first "/w/" on, e.g. "img/a.jpg/w/200" becomes
                // "img/a.jpg", before the URL is sent to the QR service.
                if (imgUrlNew.contains("/w/")) {
                    String[] u = imgUrlNew.split("/w/");
                    imgUrlNew = u[0];
                }
                codeImageReq(link, desc, imgUrlNew);
            }
        });

        // 分享给微信朋友
        LinearLayout layoutShareWxPy = (LinearLayout) window.findViewById(R.id.ll_share_wx_py);
        layoutShareWxPy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument selects the target: 0 for a friend chat and 1 for the moments
                // timeline, matching the menu in menuClick.
                WxShareUtil.share(context, title, desc, imgUrl, link, 0);
            }
        });

        // 分享到微信朋友圈
        LinearLayout layoutSharePyq = (LinearLayout) window.findViewById(R.id.ll_share_wx_pyq);
        layoutSharePyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxShareUtil.share(context, title, desc, imgUrl, link, 1);
            }
        });
    }

    // 微信支付
    private void payWithWechat(String partnerId, String timeStamp, String nonceStr, String prepayId, String sign, String pkage) {
        if (MyApp.wxApi == null) {
            Log.e("wpt", "wxapi error");
            return;
        }

        // 判断是否安装微信客户端
        if (!MyApp.wxApi.isWXAppInstalled()) {

            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        PayReq payReq = new PayReq();
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = partnerId;
        payReq.timeStamp = timeStamp;
        payReq.nonceStr = nonceStr;
        payReq.prepayId = prepayId;
        payReq.sign = sign;
        payReq.packageValue = pkage;
        Log.e("wpt", "wxapi 参数:" + payReq.appId + "|" + payReq.partnerId + "|" + payReq.timeStamp + "|" + payReq.nonceStr + "|" + payReq.prepayId + "|" + payReq.sign + "|" + payReq.packageValue);
        MyApp.wxApi.sendReq(payReq);
    }

    /**
     * 申请权限方法
     */
    private void checkAndRequestPermission(String[] permissions, int permission_code) {
        if (!isGranted(permissions[0])) {
            //如果用户之前拒绝过该权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                showPermissionDialog(permission_code);
            } else {
                //用户之前没有授权过该权限，或者勾选了不再提醒
                ActivityCompat.requestPermissions(this, permissions, permission_code);
            }
        } else {
            if (permission_code == 1) {
                openImageChooser();
            } else if (permission_code == 2) {
                openVideoChooser();
            }
        }
    }

    private boolean hasPermission(String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // 摄像头权限
    private void requestCameraPermission() {
        checkAndRequestPermission(cameraPermissions, 1);
    }

    /**
     * Delivers null to whichever upload callback is pending so the page is not left waiting when
     * no chooser will open.
     */
    private void cancelFileCallbacks() {
        if (fileUploadCallbackArray != null) {
            fileUploadCallbackArray.onReceiveValue(null);
            fileUploadCallbackArray = null;
        }
        if (fileUploadCallback != null) {
            fileUploadCallback.onReceiveValue(null);
            fileUploadCallback = null;
        }
    }

    /**
     * Cancels pending uploads first, because after this dialog the chooser is not reopened
     * automatically. Code 1 selects the camera message and 2 the audio/video message; "设置" opens
     * this app's system settings page through a "package:" URI, and "取消" only closes the dialog.
     */
    private void showPermissionDialog(int permission) {
        cancelFileCallbacks();
        // 提示用户开户权限
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        if (permission == 1)
            builder.a("当前应用缺少摄像头权限,请去设置界面打开");
        else if (permission == 2)
            builder.a("当前应用缺少录制视频/音频权限,请去设置界面打开");
        builder.b("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.a("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.b().show();
    }

    // 录制音频权限
    private void requestRecordPermission() {
        checkAndRequestPermission(recordPermissions, 2);
    }

    /**
     * Runs once from MSG_INIT_UI. The WebView is created here and added to the swipe container,
     * and the clients, user agent and "wxx" bridge are all set before the first loadUrl, so even
     * the first page gets the injected script and the bridge.
     */
    private void initWebView() {
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        swipeContainer = (NestedScrollSwipeLayout) findViewById(R.id.swipe_container);

        webView = new WebView(this);
        swipeContainer.addView(webView, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        swipeContainer.setScrollChild(webView);
        // Pull-to-refresh reloads the current page; onPageFinished stops the spinner.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (webView != null) {
                    webView.reload();
                }
            }
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // The pull distance, in pixels, needed to trigger a refresh; the larger value reduces
        // accidental reloads while the page scrolls.
        swipeContainer.setDistanceToTriggerSync(400);
        swipeContainer.setProgressBackgroundColorSchemeResource(R.color.home_white);
        swipeContainer.setSize(SwipeRefreshLayout.DEFAULT);

        final WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true); // 显示放大缩小按钮
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);

        // Pages are always fetched from the network, while app cache, DOM storage and databases
        // stay enabled for the page's own scripts.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setBlockNetworkImage(false); // 加载网络图片

        if (Build.VERSION.SDK_INT >= 21) {
            // Mode 0 is the always-allow mixed-content mode, so HTTP resources load inside HTTPS
            // pages; the call is made only on API 21 and above.
            settings.setMixedContentMode(0);
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 支持viewport
        settings.setUseWideViewPort(true);

        // 支持多窗口
        settings.setSupportMultipleWindows(true);
        // 自适应屏幕
        settings.setLoadWithOverviewMode(true);
        // 启用地理定位
        settings.setGeolocationEnabled(true);
        // Long.MAX_VALUE places no practical cap on the app cache size.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);

        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setMediaPlaybackRequiresUserGesture(false);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {

                return super.onJsPrompt(view, url, message, defaultValue,
                        result);
            }

            // Hides the bar at 100; for any other value it shows the bar again if hidden and sets
            // the progress, e.g. 40 shows a bar at 40.
            @Override
            public void onProgressChanged(WebView view, int newProgress){
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            // The callback is stored before the permission check, because both the granted path
            // (chooser, then onActivityResult) and the refused path (cancelFileCallbacks) deliver
            // to it. An empty accept-type array throws inside the try and leaves "image".
            // Returning true tells the WebView the app will deliver the value.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                mediaType = "image";
                try {
                    String[] mimeTypes = fileChooserParams.getAcceptTypes();
                    if (mimeTypes[0].contains("image")) {
                        mediaType = "image";
                    } else if (mimeTypes[0].contains("video")) {
                        mediaType = "video";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                fileUploadCallbackArray = filePathCallback;
                if (mediaType.equals("video")) {
                    requestRecordPermission();
                } else {
                    requestCameraPermission();
                }
                return true;

            }

            // Single-URI entry points used by older WebView versions; the one-argument form always
            // treats the request as an image.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mediaType = "image";
                fileUploadCallback = uploadMsg;
                requestCameraPermission();
            }

            // A null acceptType throws inside the try and leaves "image", so a camera permission
            // check follows.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mediaType = "image";
                try {
                    if (acceptType.contains("image")) {
                        mediaType = "image";
                    } else if (acceptType.contains("video")) {
                        mediaType = "video";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fileUploadCallback = uploadMsg;
                if (mediaType.equals("video")) {
                    requestRecordPermission();
                } else {
                    requestCameraPermission();
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mediaType = "image";
                try {
                    if (acceptType.contains("image")) {
                        mediaType = "image";
                    } else if (acceptType.contains("video")) {
                        mediaType = "video";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fileUploadCallback = uploadMsg;
                if (mediaType.equals("video")) {
                    requestRecordPermission();
                } else {
                    requestCameraPermission();
                }
            }

        });

        // Intercepts every navigation and page lifecycle event to keep the toolbar, login flow and
        // queued URL in step with the page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                swipeContainer.setRefreshing(false);
                super.onPageFinished(view, url);
                // Injects the shared script into each finished page, then loads any queued URL, so
                // a URL queued during login is loaded only after the current page has finished.
                webView.loadUrl("javascript:" + InjectScript.JS);

                // 加载列队地址
                loadPendingUrl();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // A URL containing "common_menu_home" or equal to the trimmed home URL counts as
                // the home page: the scan button is INVISIBLE (its space kept) and back is hidden.
                // Any other page shows back, hides scan, and both layouts keep more visible and
                // camera hidden.
                if (url.trim().contains("common_menu_home") || url.trim().equals(homeUrl.trim())) {
                    codeButtonLayout.setVisibility(View.INVISIBLE);
                    cameraButtonLayout.setVisibility(View.GONE);
                    backButtonLayout.setVisibility(View.GONE);
                    moreButtonLayout.setVisibility(View.VISIBLE);
                } else {
                    codeButtonLayout.setVisibility(View.GONE);
                    cameraButtonLayout.setVisibility(View.GONE);
                    backButtonLayout.setVisibility(View.VISIBLE);
                    moreButtonLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                String errorPage = "file:///android_asset/error.html";
                // Any load error replaces the page with the bundled error page from assets.
                view.loadUrl(errorPage);
            }

            // Checks in order: the login URL starts login; mailto, geo and tel go to the system;
            // the five no-login URLs load directly; anything else loads only when a login cookie
            // is stored, otherwise it is queued in pendingUrl and login starts. It returns true on
            // every path, so all loads happen through view.loadUrl here rather than by default
            // handling.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (CommonUtils.urlMatches(url, Constants.LOGIN_URL)) {
                    startLogin(4);
                } else if (url.startsWith("mailto:") || url.startsWith("geo:") ||url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (CommonUtils.urlMatches(url, Constants.NO_LOGIN_URL_1) ||
                        CommonUtils.urlMatches(url, Constants.NO_LOGIN_URL_2) ||
                        CommonUtils.urlMatches(url, Constants.NO_LOGIN_URL_3) ||
                        CommonUtils.urlMatches(url, Constants.NO_LOGIN_URL_4) ||
                        CommonUtils.urlMatches(url, Constants.NO_LOGIN_URL_5)
                        ) {
                        view.loadUrl(url);
                    } else {
                    // 当前未登录,则引导用户登录
                        Object cookieObj = SpUtils.get(context, "login_cookie", "");
                        if (CommonUtils.isEmpty(cookieObj.toString())) {
                            // Example: tapping an account page while logged out stores it here,
                            // and startLogin passes it to LoginHelper and empties the field.
                            pendingUrl = url;
                            startLogin(4);
                        } else {
                            view.loadUrl(url);
                        }
                    }
                return true;
            }
        });

        // webview UserAgent信息
        String origUserAgent = settings.getUserAgentString();
        String type = CommonUtils.getNetType(context);
        String channelName = CommonUtils.getChannel(context);
        Constants.UA_NET_TYPE = " NetType/" + type; // 连接方式
        Constants.UA_CHANNEL = " Channel/" + channelName; // 渠道标识

        Log.e("wptchannel", "type:" + channelName);

        settings.setUserAgentString(origUserAgent + Constants.UA_NET_TYPE + Constants.UA_APP + Constants.UA_DEVICE + Constants.UA_CHANNEL);
        // Exposes JsBridge to pages as window.wxx.
        webView.addJavascriptInterface(new JsBridge(), "wxx");

        // request h5
        Object h5CookieObj = SpUtils.get(context, "login_cookie", "");
        String cookie = h5CookieObj.toString();
        if (TextUtils.isEmpty(cookie)) {
            webView.loadUrl(homeUrl);
        } else {
            new CookieLoadTask(homeUrl, cookie, 1).execute();
        }
    }

    // 加载列队地址
    private void loadPendingUrl() {
        if (CommonUtils.isEmpty(pendingUrl)) {
            return;
        }
        if (CommonUtils.urlMatches(pendingUrl, Constants.NO_LOGIN_URL_1)
                || CommonUtils.urlMatches(pendingUrl, Constants.NO_LOGIN_URL_2)
                || CommonUtils.urlMatches(pendingUrl, Constants.NO_LOGIN_URL_3)
                || CommonUtils.urlMatches(pendingUrl, Constants.NO_LOGIN_URL_4)
                || CommonUtils.urlMatches(pendingUrl, Constants.NO_LOGIN_URL_5)
                || !CommonUtils.isEmpty(SpUtils.get(context, "login_cookie", "")
                .toString())){
            webView.loadUrl(pendingUrl);
            pendingUrl = "";
        } else {
            // 未登录,弹出登录引导
            startLogin(4);
        }
    }

    // 清除数据
    private void clearWebData() {
        // 清理登录数据
        SpUtils.put(context, "login_type", "");
        SpUtils.put(context, "login_openId", "");
        SpUtils.put(context, "login_cookie", "");
        SpUtils.put(context, "login_uri", "");

        // 清理缓存文件
        File appCacheDir = CacheManager.getCacheFileBaseDir();
        // Deletes the files in the cache directory and then the directory itself.
        if (appCacheDir != null && appCacheDir.exists() && appCacheDir.isDirectory()) {
            File[] files = appCacheDir.listFiles();
            for (File file : files) {
                file.delete();
            }
            appCacheDir.delete();
        }

        // 清理数据库文件
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        webView.clearHistory();

        // 清空CooKie
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Sets userinfo_cookie to '' instead of removing it, so later requests to homeUrl carry an
        // empty session value.
        cookieManager.setCookie(homeUrl, "userinfo_cookie='';path=/");
        CookieSyncManager.getInstance().sync();

        // 清空极光推送标识
        clearAlias();

        // 获取游客地址
        Object guestUrlObj = SpUtils.get(context, "config_guest_url", "");
        homeUrl = guestUrlObj.toString();
        webView.loadUrl(homeUrl);
    }

    // 清空当前极光推送别名
    private void clearAlias() {
        SpUtils.put(context, "jupsh_alias", "");
        aliasHandler.sendMessage(aliasHandler.obtainMessage(MSG_ALIAS_LOGOUT, ""));
    }

    /**
     * A stored flag of "1" means the alias was already accepted, so nothing is sent again. The
     * stored login_uri becomes the alias; empty or invalid values only show a toast and send no
     * request.
     */
    private void setJPushAlias() {
        Object aliasStatusObj = SpUtils.get(context, "jupsh_alias", "");
        String aliasStatus = aliasStatusObj.toString().trim();
        if (aliasStatus.equals("1")) {
            return;
        }

        Object uriObj = SpUtils.get(context, "login_uri", "");
        String aliasStr = uriObj.toString().trim();
        if (CommonUtils.isEmpty(aliasStr)) {
            CommonUtils.showToast("推送别名为空", this);
        } else {
            if (!CommonUtils.isValidAlias(aliasStr)) {
                CommonUtils.showToast("推送别名格式不正确", this);
            } else {
                aliasHandler.sendMessage(aliasHandler.obtainMessage(MSG_ALIAS_LOGIN, aliasStr));
            }
        }
    }

    private final static int MSG_ALIAS_LOGIN = 3000;    // 登录时，通过此消息发出设置别名命令
    private final static int MSG_ALIAS_LOGOUT = 3001;   // 登出时，通过此消息发出清除别名命令
    /**
     * Holds the action last sent, so aliasCallback can tell whether a result belongs to a login or
     * a logout; a result arriving after a newer action is judged by the newer value.
     */
    private int aliasAction = 0; // 别名操作类型
    // 发出SET ALIAS的请求，来为此设备设置一个别名
    private final Handler aliasHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case MSG_ALIAS_LOGIN:
                    Log.d("wpt", "Set alias login");
                    aliasAction = MSG_ALIAS_LOGIN; // 设置别名类型
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String ) msg.obj,
                            null, aliasCallback);
                    break;
                case MSG_ALIAS_LOGOUT:
                    Log.d("wpt", "Set alias logout.");
                    aliasAction = MSG_ALIAS_LOGOUT; // 设置别名类型
                    JPushInterface.setAliasAndTags(getApplicationContext(), "", null, aliasCallback);
                    break;
                default:
                    Log.i("wpt", "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Results of a logout are ignored. Code 0 stores "1" so setJPushAlias skips later requests;
     * 6002 resends the same alias after 60000 ms (1000 * 60); any other code is only logged.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            if (aliasAction == MSG_ALIAS_LOGOUT) {
                return; // 登出时不处理回调
            }
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("wpt", logs);
                    // 已经设置了推送别名
                    SpUtils.put(context, "jupsh_alias", "1");
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("wpt", logs);
                    // 延迟60秒来调用Handler设置别名
                    aliasHandler.sendMessageDelayed(aliasHandler.obtainMessage(MSG_ALIAS_LOGIN, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("wpt", logs);
            }

        }
    };

    /**
     * The order matters: the push URL is queued first so the first onPageFinished can load it;
     * homeUrl is chosen before the WebView exists; the toolbar is set up before the WebView,
     * because onPageStarted changes the toolbar layouts. The pay and share handlers are registered
     * on the application so WeChat result code outside this class can reach this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        context = this;

        // 接收推送参数
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A push launch queues its target URL; loadPendingUrl handles it once the first page
            // has finished.
            pendingUrl = bundle.getString("jpush_url");
        }

        // 根据登录信息决定加载分销链接或者游客链接
        Object loginStatusObj = SpUtils.get(context, "login_cookie", "");
        String loginStatus = loginStatusObj.toString();
        // No stored cookie means a guest session, so the guest URL becomes home; otherwise the
        // stored H5 request URL is used.
        if (CommonUtils.isEmpty(loginStatus)) {
            Object guestUrlObj = SpUtils.get(context, "config_guest_url", "");
            homeUrl = guestUrlObj.toString();
        } else {
                Object h5RequestObj = SpUtils.get(context, "h5_request_url", "");
                homeUrl = h5RequestObj.toString();
        }

        // 微信支付回调
        PayResultHandler wx = new PayResultHandler();
        MyApp myapp = (MyApp) getApplication();
        myapp.setPayHandler(wx);

        // 微信分享回调
        WxShareHandler wxShareHandler = new WxShareHandler();
        myapp = (MyApp) getApplication();
        myapp.setShareHandler(wxShareHandler);

        // 窗口格式、软键盘与硬件加速设置
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        try {
            // Build.VERSION.SDK is a string, so it is parsed before comparing; hardware
            // acceleration is enabled from API 11 on, and a parse failure only logs.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 初始化标题栏
        initToolbar();

        // 初始化webview
        loginHandler.sendEmptyMessageDelayed(MSG_INIT_UI, 10);

        // 检查更新
        checkAppUpdate();
    }


    /**
     * Only acts if the WebView was created. It deletes the cache and database files, then detaches
     * the WebView from its container before destroying it.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            // 清理缓存文件
            File appCacheDir = CacheManager.getCacheFileBaseDir();
            if (appCacheDir != null && appCacheDir.exists() && appCacheDir.isDirectory()) {
                File[] files = appCacheDir.listFiles();
                for (File file : files) {
                    file.delete();
                }
                appCacheDir.delete();
            }
            // 清理数据库文件
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");

            // 销毁webview
            webView.clearHistory();
            swipeContainer.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }

        super.onDestroy();
    }


    /**
     * Back first walks the WebView history. With no history, the first press shows a toast and
     * records the time, and a second press within 2000 ms finishes the activity. Example: presses
     * at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms show the toast twice.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            return true;
        } else {
            WebviewActivity.this.finish();
            return true;
        }
    }

    /**
     * Receives share results through MyApp; on code 200 it dismisses the share sheet if it is
     * showing and tells the page through wxShare.success().
     */
    public class WxShareHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WEIXIN_SHARE_SUCCESS:
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    webView.loadUrl("javascript:wxShare.success()");
                    break;
            }
        }
    }

    /**
     * msg.what carries the pay result code: 0 calls mySuccessPay, -2 calls myCancelPay as a
     * cancel, and any other code also calls myCancelPay with a failure toast showing the code.
     */
    public class PayResultHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    webView.loadUrl("javascript:mySuccessPay()");
                    Toast.makeText(context, "微信支付成功", Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    webView.loadUrl("javascript:myCancelPay()");
                    Toast.makeText(context, "微信支付取消", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    webView.loadUrl("javascript:myCancelPay()");
                    Toast.makeText(context, "微信支付失败" + msg.what, Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Posts the share link, description and image URL, plus a request token computed from those
     * three, to the QR service. An errcode of "0" opens the returned QR image in the previewer and
     * closes the share sheet; any other errcode shows the server's errmsg, and network or parse
     * failures are only logged.
     */
    public void codeImageReq(final String link, final String desc, String imgUrl) {
        // LinkedHashMap keeps insertion order, so the token is computed over link, desc and imgUrl
        // in that sequence before req_token is appended.
        LinkedHashMap<String,String> params = new LinkedHashMap();
        params.put("link", link);
        params.put("desc", desc);
        params.put("imgUrl", imgUrl);
        String token = ReqTokenUtils.create(params);
        params.put("req_token", token);
        PostFormBuilder codeImageReq = OkHttpUtils.post().url("http://file.auctionsite.example/api/Qr/getShareQr");
        codeImageReq.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Log.e("wpt", "getShareQr req fail");

            }
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    String errcode = CommonUtils.getJsonString(json, "errcode");
                    if (errcode.equals("0")) {
                        String imgurl = CommonUtils.getJsonString(json, "shareQRUrl");
                        // Passing the same URL as the current image and the image list makes the
                        // previewer open a single image.
                        previewImage(imgurl, imgurl);
                        shareDialog.dismiss();
                    } else {
                        String errmsg = CommonUtils.getJsonString(json, "errmsg");
                        CommonUtils.showToast(errmsg, context);
                    }

                } catch (JSONException e) {
                    Log.e("wpt", "getShareQr parse fail");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lets other code tell the page that login failed, through its myFailLogin function.
     */
    public void failShowLogin() {
        webView.loadUrl("javascript:myFailLogin()");
    }

    /**
     * Methods callable from page JavaScript as window.wxx.*. Each one that touches views,
     * activities or the WebView posts its work with runOnUiThread instead of running it on the
     * calling thread.
     */
    final class JsBridge {
        @JavascriptInterface
        public void wptScanQRCode() {
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 扫码请求
                    startActivityForResult(new Intent(context, ScanCodeActivity.class), scanJsRequestCode);

                }
            });
        }

        @JavascriptInterface
        public void wptShare(final String title, final String desc, final String link, final String imgUrl) {
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String linkUrl = link;
                    // A link without "http", such as a protocol-relative "//host/path", is given
                    // an "http:" prefix so the share target receives an absolute URL.
                    if (link.contains("http") == false) {
                        linkUrl = "http:" + link;
                    }
                    showShareDialog(title, desc, linkUrl, imgUrl);
                }
            });
        }

        @JavascriptInterface
        public void wptPreviewImage(final String curImage, final String images) {
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    previewImage(curImage, images);
                }
            });
        }

        @JavascriptInterface
        public void wptOpenAddress() {
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 打开地址信息
                    startActivityForResult(new Intent(context, AddressListActivity.class), addressRequestCode);
                }
            });

        }

        @JavascriptInterface
        public void wptChooseWXPay(final String appId, final String timeStamp, final String nonceStr, final String prepayId, final String sign, final String pkage) {
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty prepay id only logs an error; no request is sent and the page gets
                    // no pay callback.
                    if (CommonUtils.isNotEmpty(prepayId) == false) {
                        Log.e("wpt", "wxpay prepay_id fail");
                    } else {
                        payWithWechat(appId, timeStamp, nonceStr, prepayId, sign, pkage);
                    }
                }
            });
        }

        @JavascriptInterface
        public void wptCheckShare(final String flag, final String title, final String desc, final String link, final String imgUrl) {
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    menuClick(flag, title, desc, link, imgUrl);
                }
            });
        }

        @JavascriptInterface
        public void wptUploadVoice(String localID, String voiceID) {
        }

        @JavascriptInterface
        public void wptPlayVoice(String voiceID) {
        }

        @JavascriptInterface
        public void wptDownloadVoice(String serverId, String uploadType) {
        }

        @JavascriptInterface
        public void wptStartRecord() {
        }

        @JavascriptInterface
        public void wptStopRecord() {
        }

        @JavascriptInterface
        public void login() {
            WebviewActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Flag 3 is passed on to LoginHelper for logins started by the page itself.
                    startLogin(3);
                }
            });
        }

        // 修改webview父组件下拉更新设置
        @JavascriptInterface
        public void isStopRefresh(final boolean flag) {
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeContainer.setEnabled(flag);
                }
            });
        }

        // 调用播放
        @JavascriptInterface
        public void playVideo(final String url) {
            WebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, LocalVideoActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * The whole images string goes to VpZoomActivity as-is, and CommonUtils.getImageIndex works
     * out which entry to open first from curImage.
     */
    public void previewImage(String curImage, String images) {
        Log.i("wpt", curImage);
        Log.i("wpt", images);
        Intent intent = new Intent(WebviewActivity.this, VpZoomActivity.class);
        intent.putExtra("image_urls", images);

        int index = CommonUtils.getImageIndex(curImage, images);
        intent.putExtra("image_index", index);
        WebviewActivity.this.startActivity(intent);
    }

    /**
     * Builds one of three menus. On the two logout-menu URLs it offers refresh and exit. When the
     * page flag is "1" it offers WeChat friend, moments and refresh. Otherwise it offers refresh
     * only. The click listener maps positions back by the same conditions, so item order here and
     * the position cases below must stay in step.
     */
    public void menuClick(String flag, final String title, final String desc, final String link, final String imgUrl) {
        final MenuPopupWindow popupWindow;        // 特定页面的菜单只有刷新和退出
        boolean refundFlag = false;
        String currentUrl = webView.getUrl();
        if (CommonUtils.urlMatches(currentUrl, Constants.LOGOUT_MENU_URL_1) || CommonUtils.urlMatches(currentUrl, Constants.LOGOUT_MENU_URL_2)) {
            refundFlag = true;
            List<String> strings = new ArrayList<>();
            strings.add("刷新");
            strings.add("退出");
            int[] images = new int[]{R.mipmap.pop_refresh, R.mipmap.pop_logout};
            popupWindow = new MenuPopupWindow(context, strings, images);

        } else if (flag.equals("1")) { // 根据js标识,判断是否加载分享菜单
            List<String> strings =  new ArrayList<>();
            strings.add("分享到微信");
            strings.add("分享到朋友圈");
            strings.add("刷新");
            int[] images = new int[]{R.mipmap.pop_wx, R.mipmap.pop_wx_line, R.mipmap.pop_refresh};
            popupWindow = new MenuPopupWindow(context, strings, images);
        } else {
            List<String> strings =  new ArrayList<>();
            strings.add("刷新");
            int[] images = new int[]{R.mipmap.pop_refresh};
            popupWindow = new MenuPopupWindow(context, strings, images);
        }

        // The flag is copied into a final local so the anonymous listener can read it.
        final boolean finalRefundFlag = refundFlag;
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();

                // In the logout menu, position 0 reloads and 1 logs out through clearWebData.
                if (finalRefundFlag) {
                    if (position == 0) {
                        if (webView != null) {
                            WebviewActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    webView.reload();
                                }
                            });
                        }
                    } else if (position == 1) {
                        clearWebData();
                    }
                } else if (flag.equals("1")) { // 分享菜单
                    switch (position) {
                        case 0:// 分享到微信好友
                            WxShareUtil.share(context, title, desc, imgUrl, link, 0);
                            break;
                        case 1: // 分享到微信朋友圈
                            WxShareUtil.share(context, title, desc, imgUrl, link, 1);
                            break;
                        case 2: // 刷新
                            if (webView != null) {
                                WebviewActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.reload();
                                    }
                                });
                            }
                            break;
                        case 3: // 退出登录
                            clearWebData();
                            break;
                    }
                } else {
                    switch (position) {
                        case 0: // 刷新
                            if (webView != null) {
                                WebviewActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.reload();
                                    }
                                });
                            }
                            break;
                    }
                }
            }
        });

        // Shifts the popup 160 dp to the left of the more button it is anchored to.
        popupWindow.setOffset(-CommonUtils.dp2px(context, 160.0F), 0);
        popupWindow.show(moreButtonLayout, 4);
    }

    /**
     * Dispatches on the request code. Scan, toolbar-scan and address results are used only on
     * RESULT_OK with data; code 3333 always goes on, so upload callbacks also receive
     * cancellations.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == scanJsRequestCode) { // 扫一扫页面JS调用
            if (data != null) { // 如果结果不为空
                String code = data.getStringExtra("code");
                // JSONObject.quote turns the scanned text into a quoted, escaped JavaScript string
                // literal, e.g. ab"c becomes "ab\"c", so the text is passed as data to
                // mySuccessCode.
                webView.loadUrl("javascript:mySuccessCode(" + JSONObject.quote(code) + ")");
            }
        } else if (resultCode == RESULT_OK && requestCode == scanCodeRequestCode) { // 右上角扫描逻辑
            if (data != null) { // 如果结果不为空
                String code = data.getStringExtra("code");
                Log.e("wpt", "scan code:" + code);
                if (CommonUtils.isNotEmpty(code)) {
                    String host = Uri.parse(code).getHost();
                    // Only hosts equal to the site's domain or ending in "." plus that domain are
                    // loaded; other scanned text is ignored.
                    if (host != null && (host.equals("auctionsite.example") || host.endsWith(".auctionsite.example"))) {
                        webView.loadUrl(code);
                    }
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == addressRequestCode) { // 收货地址
            if (data != null) { // 如果结果不为空
                String userNmae = data.getStringExtra("userName");
                String postalCode = data.getStringExtra("postalCode");
                String provinceName = data.getStringExtra("provinceName");
                String cityName = data.getStringExtra("cityName");
                String countryName = data.getStringExtra("countryName");
                String detailInfo = data.getStringExtra("detailInfo");
                String telNumber = data.getStringExtra("telNumber");
                String openAddress = "openAddress:ok";
                String email = "";
                // Arguments go to mySuccessAddress in this fixed order: status, name, postal code,
                // province, city, country, detail, an empty email, phone, each wrapped in single
                // quotes.
                webView.loadUrl("javascript:mySuccessAddress('" + openAddress + "','" + userNmae + "'" + ",'" + postalCode + "'" + ",'" + provinceName + "'" + ",'" + cityName + "'" + ",'" + countryName + "'" + ",'" + detailInfo + "'" + ",'" + email + "'" + ",'" + telNumber + "'" + ")");
            }
        } else if (requestCode == 3333) {
            Uri mediaUri= null;
            if (fileUploadCallbackArray != null || fileUploadCallback != null) {

                // -1 is Activity.RESULT_OK; mediaUri stays null on cancel or when the camera
                // returned no data.
                if (data != null && resultCode == -1) {
                    mediaUri = data.getData();
                }

                if (fileUploadCallbackArray != null) {

                    handleFileChooserResult(requestCode, resultCode, data);

                } else if (fileUploadCallback != null) {

                    if (mediaUri != null) {
                        fileUploadCallback.onReceiveValue(mediaUri);
                        fileUploadCallback = null;
                    } else {
                        // A successful capture with no returned URI means the camera wrote to the
                        // prepared file, so that file's URI is delivered according to mediaType.
                        if (resultCode == -1) {
                            if (mediaType.equals("video")) {
                                fileUploadCallback.onReceiveValue(videoUri);
                            } else {
                                fileUploadCallback.onReceiveValue(imageUri);
                            }
                        } else {
                            fileUploadCallback.onReceiveValue(mediaUri);
                            fileUploadCallback = null;
                        }
                    }
                }

            }
        }
    }

    // 显示图片选择
    private void openImageChooser() {

        // 创建调用系统摄像头的uri
        final File takePhotoFilesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WPT_IMAGE");
        if (!takePhotoFilesDir.exists()) {
            takePhotoFilesDir.mkdirs();
        }

        File takePhotoFile = new File(takePhotoFilesDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        imageUri = Uri.fromFile(takePhotoFile);

        List<Intent> cameraIntents = new ArrayList<Intent>();
        Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntents.add(intent);
        }

        // 文件浏览
        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fileIntent.setType("image/*");
        Intent intent = Intent.createChooser(fileIntent, "选择操作");
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));

        WebviewActivity.this.startActivityForResult(intent, 3333);
    }

    // 显示视频选择
    private void openVideoChooser() {
        // 创建调用系统摄像头的uri
        final File takePhotoFilesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WPT_VIDEO");
        if (!takePhotoFilesDir.exists()) {
            takePhotoFilesDir.mkdirs();
        }

        File takePhotoFile = new File(takePhotoFilesDir + File.separator + "VIDEO_" + String.valueOf(System.currentTimeMillis()) + ".mp4");
        videoUri = Uri.fromFile(takePhotoFile);

        List<Intent> cameraIntents = new ArrayList<Intent>();
        Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            cameraIntents.add(intent);
        }

        // 文件浏览
        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fileIntent.setType("video/*");
        Intent intent = Intent.createChooser(fileIntent, "选择操作");
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));

        WebviewActivity.this.startActivityForResult(intent, 3333);
    }

    /**
     * Below API 23 permissions are granted at install time, so only the runtime check on API 23
     * and above can fail.
     */
    public boolean isGranted(String permission) {
        return !needsRuntimePermission() || hasPermission(permission);
    }

    private boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * Joins the asset's lines without separators, e.g. "a\nb" becomes "ab"; any read failure
     * returns an empty string.
     */
    public String getFromAssets(String fileName){
        String Result="";
        try {
            InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line="";
            while((line = bufReader.readLine()) != null) {
                Result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Result = "";
        }
        return Result;
    }

    /**
     * Continues checkAndRequestPermission: a grant for code 1 or 2 opens the matching chooser,
     * while a refusal or an empty result array shows the settings dialog, which also cancels the
     * pending upload.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImageChooser();
            } else {
                showPermissionDialog(1);
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openVideoChooser();
            } else {
                showPermissionDialog(2);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Sets the userinfo_cookie session cookie for a URL on the UI thread, then acts on the flag: 1
     * loads the URL; 2 clears cache, databases and history and then loads it; 3 calls
     * mySuccessAppChange; 4 calls mySuccessLogin; 5 loads and empties pendingUrl. onPreExecute
     * must obtain the CookieManager before onPostExecute uses it.
     */
    private class CookieLoadTask extends AsyncTask<Void, Void, Boolean> {
        String urlTemp;
        String cookieTemp;
        int flagTemp;
        CookieManager cookieManager;

        CookieLoadTask(String url, String cookie, int flag) {
            urlTemp = url;
            cookieTemp = cookie;
            flagTemp = flag;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Only waits 100 ms off the UI thread before onPostExecute runs; the returned value is
            // not read.
            SystemClock.sleep(100);
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Example: cookie "abc" becomes "userinfo_cookie=abc;path=/", so the cookie applies to
            // every path of the URL's host.
            String cookieValue = "userinfo_cookie=" + cookieTemp + ";path=/";
            cookieManager.setCookie(urlTemp, cookieValue);
            CookieSyncManager.getInstance().sync();
            if (flagTemp == 1) {
                // 加载分销链接
                webView.loadUrl(urlTemp);
            } else if (flagTemp == 2){
                // 清空缓存
                // 清理缓存文件
                File appCacheDir = CacheManager.getCacheFileBaseDir();
                if (appCacheDir != null && appCacheDir.exists() && appCacheDir.isDirectory()) {
                    File[] files = appCacheDir.listFiles();
                    for (File file : files) {
                        file.delete();
                    }
                    appCacheDir.delete();
                }

                // 清理数据库文件
                context.deleteDatabase("webview.db");
                context.deleteDatabase("webviewCache.db");

                webView.clearHistory();
                webView.loadUrl(urlTemp);
                pageReady = true;
            } else if (flagTemp == 3){
                webView.loadUrl("javascript:mySuccessAppChange()");

                pageReady = true;

            } else if (flagTemp == 4) { // 执行登录成功回调
                webView.loadUrl("javascript:mySuccessLogin()");
                pageReady = true;

            } else if (flagTemp == 5) {
                if (!CommonUtils.isEmpty(pendingUrl)) {
                    webView.loadUrl(pendingUrl);
                }
                pendingUrl = "";
                pageReady = true;
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background wait; the sync manager instance is
            // created here because onPostExecute calls CookieSyncManager.getInstance().
            CookieSyncManager.createInstance(WebviewActivity.this);
            cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            super.onPreExecute();
        }
    }
}
