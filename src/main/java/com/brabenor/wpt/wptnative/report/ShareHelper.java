/*
 * Builds the share bottom sheet for a page and runs whichever share is picked from it: WeChat chat
 * or timeline, Weibo, QQ or QQ Zone, a server-made QR poster, or a multi-image timeline post. The
 * single instance keeps the context, web view, Weibo handler, QQ listener, image tags and app link
 * that showShareDialog stores, and the asynchronous callbacks read those fields later.
 * showShareDialog must therefore run first, and each new call replaces the previous state. The QR
 * row goes createShareQrCode, then shareCodeImage, then ShareDialog. The multi-image row goes
 * startImageLoad, then messageHandler, showCopyDialog and shareToWechatTimeline, which reports
 * success to the page's JavaScript.
 */
package com.brabenor.wpt.wptnative.report;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.IUiListener;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.util.BitmapBytesUtils;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.util.SystemShareHelper;
import com.brabenor.wpt.wptnative.report.qq.QqShare;
import com.brabenor.wpt.wptnative.report.wechat.WechatShare;
import com.brabenor.wpt.wptnative.base.BaseShareActivity;
import com.brabenor.wpt.wptnative.model.HtmlBean;
import com.brabenor.wpt.wptnative.model.JsJsonParse;
import com.brabenor.wpt.wptnative.model.WxShareBean;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.view.dialog.BottomSheetUtils;
import com.brabenor.wpt.wptnative.view.dialog.DialogClickListener;
import com.brabenor.wpt.wptnative.view.dialog.ImageDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareHelper {

    /**
     * Values saved through setFromShareFlag when a row is tapped. Index 0 is the multi-image row,
     * and indexes 1 to 5 match the platform ids that the rows pass to setPlatform and
     * appendShareTemplate.
     */
    private String[] shareKeys = new String[] { "supershare",
            "wechat", "friends", "weibo", "qq",
            "qzone" };
    /**
     * Matched by position against the sheet rows passed to hideUnavailablePlatforms. That array
     * must be at least this long, and its order is code image, WeChat chat, timeline, Weibo, QQ,
     * QQ Zone.
     */
    private final String[] blankLabels = { "", "", "", "", "",
            "", };

    private WbShareHandler shareHandler;
    private IUiListener uiListener;

    /**
     * The page that receives the success JavaScript. It is null when the sheet was opened through
     * shareHtml, and then no script runs.
     */
    private WebView shareWebView;
    /**
     * Held weakly so the singleton does not keep an Activity alive. Every get() below assumes the
     * Activity still exists when a callback fires.
     */
    private WeakReference<Context> contextRef;

    private ImageDialog shareDialog;
    /**
     * Form fields of the last QR request. Each createShareQrCode call clears and refills it, and
     * shareCodeImage hands the same map to ShareDialog.
     */
    private LinkedHashMap<String, String> shareParams = new LinkedHashMap<>();
    private String appLink;

    /**
     * Created afresh by each startImageLoad; it is used afterwards only to hide its loading
     * indicator.
     */
    private SystemShareHelper imageLoader = null;
    /**
     * Text for the multi-image post. It is kept from startImageLoad until the handler's callback,
     * and reset once the timeline intent is sent.
     */
    private String pendingTag = "";
    /**
     * Handler() binds to the Looper of the thread that first creates the singleton. The cast
     * requires msg.obj to be an ArrayList<Integer> of saved image indexes, which later become file
     * names in shareToWechatTimeline.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (imageLoader != null) {
                imageLoader.dismissLoading();
            }

            ArrayList<Integer> list = (ArrayList<Integer>) msg.obj;
            showCopyDialog(list, pendingTag);
        }
    };
    /**
     * Assigned only in shareHtmlWithTags and read when each platform link is built. A direct
     * showShareDialog call therefore uses whatever bean was stored last, or null before any.
     */
    private HtmlBean htmlBean;
    /**
     * Row tags from the caller. A tag equal to a blankLabels entry hides the matching row, and the
     * list is also passed on to ShareDialog.
     */
    private List<String> shareImages;

    public static ShareHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private String fromOssGetCompress(String url) {
        String rs = url;
        try {
            if (url.contains("")) {
                int endIndex = url.lastIndexOf("");
                rs = url.substring(0, endIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rs;
    }

    /**
     * Records the chosen platform on the activity only when the context is a BaseShareActivity.
     * The id indexes BaseShareActivity.shareKeyArr, and the rows here pass 1 to 5.
     */
    private void setPlatform(Context mContext, int id) {
        if (mContext instanceof BaseShareActivity) {
            ((BaseShareActivity) mContext).platform = BaseShareActivity.shareKeyArr[id];
        }
    }

    /**
     * An empty poster URL only shows a toast. Otherwise the image downloads asynchronously, and
     * ShareDialog receives it together with the shareParams of the request that produced the URL.
     * A download error shows a toast and nothing is shared.
     */
    private void shareCodeImage(String imgUrl, final String needWechatQr) {
        if (TextUtils.isEmpty(imgUrl)) {
            ToastUtils.showShort(R.string.txt_not_code_image);
        }
        else {
            OkHttpUtils.get().url(imgUrl).build().execute(new BitmapCallback() {
                @Override
                public void onResponse(Bitmap bmp, int id) {
                    ShareDialog.getInstance().shareWithExtras(contextRef.get(),
                            shareHandler, uiListener, shareWebView,
                            shareParams, "", bmp, needWechatQr,
                            shareImages);
                }

                @Override
                public void onError(okhttp3.Call call, Exception e, int id) {
                    ToastUtils.showShort(R.string.txt_get_code_image_fail);
                }
            });
        }
    }

    /**
     * 分享微博 链接+文字+图片
     */
    private void shareWeiboWithImage(final String title, final String desc,
            String imgUrl) {
        // On success the bitmap is compressed to bytes before recycle, because a recycled bitmap
        // can no longer be read. On download failure the app icon is shared instead, so the Weibo
        // post still goes out with its text.
        OkHttpUtils.get().url(imgUrl).build().execute(new BitmapCallback() {

            @Override
            public void onResponse(Bitmap bitmap, int id) {
                WeiboMultiMessage message = new WeiboMultiMessage();
                message.textObject = buildTextObject(title, desc);
                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(BitmapBytesUtils.compressBitmap(bitmap));
                bitmap.recycle();
                message.imageObject = imageObject;
                shareHandler.shareMessage(message, false);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                WeiboMultiMessage message = new WeiboMultiMessage();
                message.textObject = buildTextObject(title, desc);
                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(BitmapFactory
                        .decodeResource(contextRef.get().getResources(),
                                R.mipmap.wpt_line_icon));
                message.imageObject = imageObject;
                shareHandler.shareMessage(message, false);
            }
        });
    }

    /**
     * 分享微博带文字和链接
     */
    private void shareByShortLink(final String title, String desc,
            String imgUrl, String shortLink) {
        // Chooses the Weibo text. If wbDesc is present according to JsJsonParse.isJSExist, it is
        // posted alone with no link. Otherwise the title is posted with
        // CommonUtils.appendFromParam(shortLink, 2). Example: with no wbDesc and title "T", the
        // text is "T" followed by that link, and then the share tail and app link when an app link
        // is stored.
        String shareText = desc;
        String shareLink;
        String shareImage = fromOssGetCompress(imgUrl);

        if (JsJsonParse.isJSExist(desc)) {
            shareLink = "";
        }
        else {
            shareLink = CommonUtils.appendFromParam(shortLink, 2);
            shareText = title;
        }

        shareWeiboWithImage(shareText, shareLink, shareImage);
    }

    /**
     * Shows the tip dialog. Closing it both sends the saved images to the timeline share screen
     * and puts content on the system clipboard.
     */
    private void showCopyDialog(final List<Integer> list, final String content) {

        shareDialog = new ImageDialog().showShareTip(contextRef.get())
                .setOnCloseListener(new DialogClickListener() {

                    @Override
                    public void onClick(AlertDialog dialog, int position) {
                        shareToWechatTimeline(list, content);

                        ClipboardManager cmb = (ClipboardManager) MyApp
                                .getInstance()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(content);
                    }
                });

        shareDialog.show();
    }

    private void startImageLoad(List<String> imageUrls, String qLink,
            String content) {
        // A null or empty list does nothing: no loading indicator and no later callback. Otherwise
        // pendingTag is set before the download starts, because messageHandler reads it when
        // SystemShareHelper posts back.
        if (imageUrls != null && imageUrls.size() > 0) {
            pendingTag = content;
            imageLoader = new SystemShareHelper(contextRef.get(),
                    messageHandler);
            imageLoader.startShare(imageUrls,
                    qLink);
            imageLoader.showLoading();
        }
    }

    private void hideUnavailablePlatforms(List<String> shareIcons,
            LinearLayout[] labels) {
        // Each non-empty tag is compared case-insensitively with every blankLabels entry, and each
        // match hides the row at the same index. A null or empty tag list hides nothing.
        if (shareIcons != null && shareIcons.size() > 0) {
            for (int i = 0; i < shareIcons.size(); i++) {

                for (int j = 0; j < blankLabels.length; j++) {
                    String icon = shareIcons.get(i);
                    String text = blankLabels[j];
                    if (!TextUtils.isEmpty(icon) && icon.equalsIgnoreCase(text)) {
                        labels[j].setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * An empty title falls back to AppConfig.shareTitle. With no desc the text is the title alone.
     * Otherwise it is title plus desc, followed by AppConfig.shareTextTail and appLink when a
     * download link was read from preferences.
     */
    private TextObject buildTextObject(String title, String desc) {
        if (TextUtils.isEmpty(title)) {
            title = AppConfig.shareTitle;
        }
        TextObject textObject = new TextObject();
        if (TextUtils.isEmpty(desc)) {
            textObject.text = title;
        }
        else {
            if (TextUtils.isEmpty(appLink)) {
                textObject.text = title + desc;
            }
            else {
                textObject.text = title + desc + AppConfig.shareTextTail + appLink;
            }
        }

        return textObject;
    }

    /**
     * The stored context must be a live Activity because of the cast and runOnUiThread. The flag
     * read here is the shareKeys value saved when the row was tapped. For example, with
     * "supershare" the page gets wxShare.success('supershare') and then mySuccessShare(). Without
     * a web view, no script is called.
     */
    private void notifyShareSuccess() {
        BottomSheetUtils.dismiss();

        ((Activity) contextRef.get()).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String key = MyApp.getInstance().getFromShareFlag();
                if (null != shareWebView) {
                    shareWebView.loadUrl("javascript:wxShare.success('" + key
                            + "')");
                    shareWebView.loadUrl("javascript:mySuccessShare()");
                }
            }
        });
    }

    private void shareToWechatTimeline(List<Integer> list, String desc) {
        // Sorts the indexes in place so the images are attached in ascending order. For example,
        // [2, 0, 1] yields systemshareimg_0.png, _1.png and _2.png in the wpt_shareimg folder of
        // external storage.
        Collections.sort(list);

        ArrayList<Uri> imageUris = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            try {
                String number = String.valueOf(list.get(i));
                String fileUri = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/wpt_shareimg/systemshareimg_";
                fileUri = fileUri + number + ".png";
                Log.i("systemWXShare", fileUri);

                imageUris.add(Uri.fromFile(new File(fileUri)));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The explicit component sends straight to WeChat's timeline share activity, with all
        // images in EXTRA_STREAM and the text in the Kdescription extra. startActivity throws if
        // that activity cannot be resolved, and then the steps below do not run.
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putExtra("Kdescription", desc);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        contextRef.get().startActivity(intent);

        // Clean-up and the success report follow the launch, so the page is told of success as
        // soon as the intent is sent, not when the user posts.
        if (imageLoader != null) {
            imageLoader.dismissLoading();
        }
        pendingTag = "";
        notifyShareSuccess();
    }

    public void showShareDialog(final Context context, final WebView webView,
            WbShareHandler shareHandler, IUiListener uiListener, WxShareBean shareBean,
            List<String> shareImages) {
        // Every field set here is read later by click handlers and network callbacks, so the
        // values from the latest call apply to all of them.
        contextRef = new WeakReference<>(context);
        shareWebView = webView;
        this.shareHandler = shareHandler;
        this.uiListener = uiListener;
        this.shareImages = shareImages;
        // Download link from the wpt_file_common preferences. It is empty when absent, and then
        // Weibo text carries no tail.
        this.appLink = SPUtils.getInstance("wpt_file_common").getString(
                "download_app_link", "");
        View shareView = BottomSheetUtils.showView(contextRef.get(),
                R.layout.dialog_share_plus);

        final LinearLayout llSharePlusAll = (LinearLayout) shareView
                .findViewById(R.id.ll_share_plus_all);
        ImageView ivShareNum = (ImageView) shareView
                .findViewById(R.id.iv_share_plus_num);
        ImageView ivShareDetail = (ImageView) shareView
                .findViewById(R.id.iv_share_plus_detail);
        TextView tvShareCancel = (TextView) shareView
                .findViewById(R.id.tv_share_plus_cancel);
        // An open value of "1" shows the invite section; anything else, including empty, hides it.
        final String open = shareBean.getOpen();
        final int inviteNum = shareBean.getInviteNum();
        if (!TextUtils.isEmpty(open) && open.equals("1")) {
            llSharePlusAll.setVisibility(View.VISIBLE);
        }
        else {
            llSharePlusAll.setVisibility(View.GONE);
        }

        // An inviteNum n from 0 to 5 picks image n + 1, so 3 shows share_plus_num_4. Any other
        // value, negative or larger, shows share_plus_num_7.
        switch (inviteNum) {
            case 0:
                ivShareNum.setImageResource(R.mipmap.share_plus_num_1);
                break;
            case 1:
                ivShareNum.setImageResource(R.mipmap.share_plus_num_2);
                break;
            case 2:
                ivShareNum.setImageResource(R.mipmap.share_plus_num_3);
                break;
            case 3:
                ivShareNum.setImageResource(R.mipmap.share_plus_num_4);
                break;
            case 4:
                ivShareNum.setImageResource(R.mipmap.share_plus_num_5);
                break;
            case 5:
                ivShareNum.setImageResource(R.mipmap.share_plus_num_6);
                break;
            default:
                ivShareNum.setImageResource(R.mipmap.share_plus_num_7);
                break;
        }
        // Closes the sheet, then runs myClickPage on the web view passed in, if there is one.
        ivShareDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetUtils.dismiss();
                if (webView != null) {
                    webView.loadUrl("javascript:myClickPage()");
                }
            }
        });
        tvShareCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetUtils.dismiss();
            }
        });
        LinearLayout linearLayout_codeImage = shareView
                .findViewById(R.id.ll_share_code);
        LinearLayout linearLayout_superShare = shareView
                .findViewById(R.id.ll_share_super);
        LinearLayout linearLayout_wxpy = shareView
                .findViewById(R.id.ll_share_wx_py);
        LinearLayout linearLayout_wxpyq = shareView
                .findViewById(R.id.ll_share_wx_pyq);
        LinearLayout linearLayout_qq = shareView
                .findViewById(R.id.ll_share_qq);
        LinearLayout linearLayout_qqZone = shareView
                .findViewById(R.id.ll_share_qqzone);
        LinearLayout linearLayout_weibo = shareView
                .findViewById(R.id.ll_share_weibo);

        // This array's order is the index order hideUnavailablePlatforms matches against. Adding a
        // row therefore means adding a blankLabels entry at the same position.
        hideUnavailablePlatforms(shareImages, new LinearLayout[] { linearLayout_codeImage,
                linearLayout_wxpy, linearLayout_wxpyq, linearLayout_weibo,
                linearLayout_qq, linearLayout_qqZone, });

        final String qLink = shareBean.getqLink();
        final String qDesc = shareBean.getqDesc();
        final String wbDesc = shareBean.getWbDesc();
        final List<String> pics = shareBean.getPics();
        final String imgUrl = shareBean.getImgUrl();
        final String link = shareBean.getLink();
        final String desc = shareBean.getDesc();
        final String timeline = shareBean.getTimeline();
        final String summary = shareBean.getSummary();
        final String title = shareBean.getTitle();
        final String needWechatQr = shareBean.getNeedWechatQr();

        final String messageLink = shareBean.getMessageLink();
        final String timelineLink = shareBean.getTimelineLink();
        final String qqLink = shareBean.getQqLink();
        final String qqZoneLink = shareBean.getQqZoneLink();
        final String weiboLink = shareBean.getWeiboLink();

        // The multi-image row shows only with a usable qLink and at least one picture, the two
        // inputs startImageLoad uses.
        if (!CommonUtils.isEmptyOrUndefined(qLink) && pics != null
                && pics.size() > 0) {
            linearLayout_superShare.setVisibility(View.VISIBLE);
        }
        else {
            linearLayout_superShare.setVisibility(View.GONE);
        }

        // 生成二维码
        linearLayout_codeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BottomSheetUtils.dismiss();

                ToastUtils.showShort(R.string.tips_create_code);

                String img = imgUrl;
                if (img.contains("")) {
                    img = img.split("")[0];
                }

                // wqr stays "0" unless needWechatQr is present. The numeric type is sent as a
                // string through concatenation.
                String wqr = "0";
                if (JsJsonParse.isJSExist(needWechatQr)) {
                    wqr = needWechatQr;
                }

                createShareQrCode(link, desc, img, wqr, shareBean.getType() + "");
            }
        });

        // super share
        linearLayout_superShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BottomSheetUtils.dismiss();

                if (!CommonUtils.isWeixinInstalled()) {
                    ToastUtils.showShort(R.string.tips_not_wechat);
                }
                else {
                    // The flag is saved after startImageLoad starts, but before success is
                    // reported, because that report waits for the tip dialog to close.
                    startImageLoad(pics, qLink, qDesc);

                    MyApp.getInstance().setFromShareFlag(shareKeys[0]);
                }
            }
        });

        // Each platform row runs in the same order: close the sheet, check the app is installed,
        // record the platform, toast, share, then save the flag. The link is
        // CommonUtils.firstNotEmpty of the row's own link and appendShareTemplate(htmlBean, id,
        // link), with the same id passed to setPlatform.
        linearLayout_wxpy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BottomSheetUtils.dismiss();

                if (!CommonUtils.isWeixinInstalled()) {
                    ToastUtils.showShort(R.string.tips_not_wechat);
                }
                else {
                    setPlatform(context, 1);

                    ToastUtils.showShort(R.string.txt_share_loading);
                    // The final argument is 0 for the chat row. The timeline row below passes 1
                    // and its own links, and is otherwise the same call.
                    WechatShare.share(timeline, summary, contextRef.get(),
                            title, desc, imgUrl,
                            CommonUtils.firstNotEmpty(new String[] { messageLink, CommonUtils.appendShareTemplate(htmlBean, 1, link) }), 0);

                    MyApp.getInstance().setFromShareFlag(shareKeys[1]);
                }
            }
        });

        linearLayout_wxpyq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BottomSheetUtils.dismiss();

                if (!CommonUtils.isWeixinInstalled()) {
                    ToastUtils.showShort(R.string.tips_not_wechat);
                }
                else {
                    setPlatform(context, 2);

                    ToastUtils.showShort(R.string.txt_share_loading);
                    WechatShare.share(timeline, summary, contextRef.get(),
                            title, desc, imgUrl,
                            CommonUtils.firstNotEmpty(new String[] { timelineLink, CommonUtils.appendShareTemplate(htmlBean, 2, link) }), 1);

                    MyApp.getInstance().setFromShareFlag(shareKeys[2]);
                }
            }
        });

        linearLayout_weibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BottomSheetUtils.dismiss();

                if (!CommonUtils.isWeiboInstalled(contextRef.get())) {
                    ToastUtils.showShort(R.string.tips_not_weibo);
                }
                else {
                    setPlatform(context, 3);

                    ToastUtils.showShort(R.string.txt_share_loading);
                    // Weibo uses wbDesc and the Weibo link, and goes through shareByShortLink
                    // rather than a platform helper.
                    shareByShortLink(title, wbDesc, imgUrl, CommonUtils.firstNotEmpty(new String[] { weiboLink, CommonUtils.appendShareTemplate(htmlBean, 3, link) }));

                    MyApp.getInstance().setFromShareFlag(shareKeys[3]);
                }
            }
        });

        // 分享给 QQ 好友
        linearLayout_qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BottomSheetUtils.dismiss();

                if (!CommonUtils.isQqInstalled(contextRef.get())) {
                    ToastUtils.showShort(R.string.tips_not_qq);
                }
                else {
                    setPlatform(context, 4);

                    ToastUtils.showShort(R.string.txt_share_loading);
                    // QQ chat and QQ Zone both share through QqShare with the uiListener given to
                    // showShareDialog. The final argument is 0 here and 1 for Zone.
                    QqShare.share(timeline, summary, contextRef.get(),
                            uiListener, title, desc, imgUrl,
                            CommonUtils.firstNotEmpty(new String[] { qqLink, CommonUtils.appendShareTemplate(htmlBean, 4, link) }), 0);

                    MyApp.getInstance().setFromShareFlag(shareKeys[4]);
                }
            }
        });

        // 这个是分享到 QQ Zone
        linearLayout_qqZone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BottomSheetUtils.dismiss();

                if (!CommonUtils.isQqInstalled(contextRef.get())) {
                    ToastUtils.showShort(R.string.tips_not_qq);
                }
                else {
                    setPlatform(context, 5);

                    ToastUtils.showShort(R.string.txt_share_loading);
                    QqShare.share(timeline, summary, contextRef.get(),
                            uiListener, title, desc, imgUrl,
                            CommonUtils.firstNotEmpty(new String[] { qqZoneLink, CommonUtils.appendShareTemplate(htmlBean, 5, link) }), 1);

                    MyApp.getInstance().setFromShareFlag(shareKeys[5]);
                }
            }
        });
    }

    public void shareHtml(Context context, HtmlBean htmlBean, WbShareHandler shareHandler,
            IUiListener uiListener) {
        // A one-item tag list, qrcode, is used both for hideUnavailablePlatforms and for
        // ShareDialog.
        ArrayList<String> shareImages = new ArrayList<>();
        shareImages.add("qrcode");
        shareHtmlWithTags(context, htmlBean, shareHandler, uiListener, shareImages);
    }

    public void shareHtmlWithTags(Context context, HtmlBean htmlBean, WbShareHandler shareHandler,
            IUiListener uiListener, ArrayList<String> shareImages) {
        // Returns without showing anything when the bean or its share block is empty. Only
        // timeline, title, desc, imgUrl and link are copied, so the per-platform links and
        // multi-image fields of WxShareBean are not set here. No web view is passed on.
        if (ObjectUtils.isEmpty(htmlBean)
                || ObjectUtils.isEmpty(htmlBean.getShare())) {
            return;
        }

        this.htmlBean = htmlBean;
        WxShareBean shareBean = new WxShareBean();
        shareBean.setTimeline(htmlBean.getShare().getTimeline());
        shareBean.setTitle(htmlBean.getShare().getTitle());
        shareBean.setDesc(htmlBean.getShare().getDesc());
        shareBean.setImgUrl(htmlBean.getShare().getImgUrl());
        shareBean.setLink(htmlBean.getShare().getLink());

        showShareDialog(context, null, shareHandler, uiListener, shareBean, shareImages);
    }

    // 生成分享图二维码
    public void createShareQrCode(String link, String desc, String imgUrl, final String needWechatQr, String type) {
        // shareParams is cleared and refilled in insertion order (link, desc, imgUrl, type), and
        // the same map later goes to ShareDialog with the poster.
        HashMap headerMap = WPTHttpManager
                .buildCommonHeaders();
        shareParams.clear();
        shareParams.put("link", link);
        shareParams.put("desc", desc);
        shareParams.put("imgUrl", imgUrl);
        shareParams.put("type", type);
        OkHttpUtils.post().url(AppConfig.baseUrl + "/qr/share")
                .params(shareParams).headers(headerMap).build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject result = new JSONObject(response);
                            // An errcode of "0" means the poster URL is in shareQRUrl; any other
                            // code shows errmsg as a toast. Unparseable bodies and network errors
                            // are only printed, with no message to the user.
                            if (CommonUtils.getStringSafe(result, "errcode").equals(
                                    "0")) {
                                String imgUrl = CommonUtils.getStringSafe(result,
                                        "shareQRUrl");
                                BottomSheetUtils.dismiss();
                                shareCodeImage(imgUrl, needWechatQr);
                            }
                            else {
                                ToastUtils.showShort(CommonUtils.getStringSafe(
                                        result, "errmsg"));
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e,
                            int id) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class. JVM class
     * initialisation makes that creation happen once, even across threads.
     */
    private static class SingletonHolder {
        private static final ShareHelper INSTANCE = new ShareHelper();
    }

}
