/*
 * Routes navigation requests from web pages and from plain URLs to native Android screens, and
 * runs the photo pick-and-upload flow that leads into the listing editors. handleUrl tests a URL
 * against UrlConfig constants in a fixed order, starts the matching screen and reports back to the
 * page by calling the JavaScript function myRespWptJumpNativeWithUrl with 1 for success or 0 for
 * failure. openUrlInApp does similar matching on the part before '?' against AppConfig.baseUrl
 * paths and falls back to WebviewActivity. The photo flow shares static state: openPhotoPicker
 * stores photoHelper and saleType, onActivityResult receives the chosen or captured images,
 * uploadImages sends them through PhotoUploader, and startWorkRelease opens the editor selected by
 * saleType and then resets that state.
 */
package com.brabenor.wpt.im.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.smtt.sdk.WebView;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.im.activity.ChatActivity;
import com.brabenor.wpt.im.activity.IMActivity;
import com.brabenor.wpt.im.activity.SystemMsgActivity;
import com.brabenor.wpt.im.activity.WPTMsgActivity;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.report.ActivityGuard;
import com.brabenor.wpt.wptnative.report.PhotoUploader;
import com.brabenor.wpt.wptnative.helper.SelectPhotoHelper;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.WorksModel;
import com.brabenor.wpt.wptnative.module.category.CategoryDetailActivity;
import com.brabenor.wpt.wptnative.module.category.CategorySecDetailActivity;
import com.brabenor.wpt.wptnative.module.coupond.CouponActivity;
import com.brabenor.wpt.wptnative.module.find.activity.CollectorActivity;
import com.brabenor.wpt.wptnative.module.find.activity.ExpertActivity;
import com.brabenor.wpt.wptnative.module.find.activity.FeaturedActivity;
import com.brabenor.wpt.wptnative.module.find.activity.GoodShopActivity;
import com.brabenor.wpt.wptnative.module.find.activity.MatchActivity;
import com.brabenor.wpt.wptnative.module.find.activity.WPTNoticeActivity;
import com.brabenor.wpt.wptnative.module.follow.FollowedShopActivity;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;
import com.brabenor.wpt.wptnative.module.mine.activity.BidSale7Activity;
import com.brabenor.wpt.wptnative.module.mine.activity.LikeSale7Activity;
import com.brabenor.wpt.wptnative.module.mine.activity.NoticeOpenActivity;
import com.brabenor.wpt.wptnative.module.mine.activity.TracesActivity;
import com.brabenor.wpt.wptnative.module.mine.activity.UserInfoActivity;
import com.brabenor.wpt.wptnative.module.mine.newauction.activity.NewAuctionActivity;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.brabenor.wpt.wptnative.module.shop.ShopInfoNewActivity;
import com.brabenor.wpt.wptnative.module.webview.WebLoginHelper;
import com.brabenor.wpt.wptnative.module.webview.WebviewActivity;
import com.brabenor.wpt.wptnative.module.workrelease.activity.OnePieceRecordActivity;
import com.brabenor.wpt.wptnative.module.workrelease.activity.PublishOnePieceActivity;
import com.brabenor.wpt.wptnative.module.workrelease.activity.WorkReleaseActivity;
import com.brabenor.wpt.wptnative.module.workrelease.activity.WorkReleaseSpecActivity;
import com.brabenor.wpt.wptnative.service.ConfigReqService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.iwf.photopicker.utils.SerializableHashMap;

import org.greenrobot.eventbus.EventBus;

public class JumpRouter {

    /**
     * Created by openPhotoPicker and read in onActivityResult for the captured file URI;
     * startWorkRelease destroys it and sets it back to null.
     */
    private static SelectPhotoHelper photoHelper;
    /**
     * Selects the editor opened by startWorkRelease: -1 opens WorkReleaseActivity, 0 and 1 open
     * WorkReleaseSpecActivity and 2 opens PublishOnePieceActivity. -2 is the idle value restored
     * after an upload, and it opens no screen.
     */
    public static int saleType = -2;
    /**
     * Set to true by the photo helper's success listener and cleared again in startWorkRelease.
     */
    public static boolean helpSuccess = false;

    /**
     * Only works when the context is an Activity; for any other context the ClassCastException is
     * caught and printed, and nothing closes.
     */
    public static void finishActivity(Context context) {
        try {
            ((Activity) context).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the host activity's result callback to be passed through. Results other than
     * RESULT_OK are ignored. Request 333 handles a camera capture whose file URI is held by
     * photoHelper, and 233 handles a picker result carried in data. Any exception, such as
     * photoHelper being null when 333 arrives, is caught and printed.
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                switch (requestCode) {
                    case 333:
                        // Wraps the single captured path in the same list-plus-map shape the
                        // picker returns, with the file marked as not original, so both sources
                        // share uploadImages.
                        if (photoHelper.imgFileUri != null) {
                            ArrayList<String> imagesTemp = new ArrayList<>();
                            imagesTemp.add(photoHelper.imgFileUri.getPath());
                            HashMap<String, Boolean> isOriginalTemp = new HashMap<>();
                            isOriginalTemp.put(photoHelper.imgFileUri.getPath(), false);
                            uploadImages(context, imagesTemp, isOriginalTemp);
                        }
                        break;
                    case 233:
                        // A picker result without an intent shows a toast and stops before any
                        // upload.
                        if (data == null) {
                            ToastUtils.showShort("返回文件路径为空");
                            return;
                        }
                        handleSelectedIntent(context, data);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reads the chosen paths from SELECTED_PHOTOS and the per-path original flags from the "map"
     * extra. If "map" is missing, the cast yields null and getMap throws; the catch in
     * onActivityResult absorbs this.
     */
    private static void handleSelectedIntent(Context context, Intent data) {
        if (data != null) {
            ArrayList<String> imagesTemp= data.getStringArrayListExtra("SELECTED_PHOTOS");
            SerializableHashMap originalImgList = (SerializableHashMap) data.getExtras().get("map");
            HashMap<String, Boolean> isOriginalTemp = originalImgList.getMap();
            uploadImages(context,imagesTemp,isOriginalTemp);
        }
    }

    /**
     * Records the sale type for startWorkRelease, registers a listener that sets helpSuccess, and
     * initialises the helper. The page receives its success reply as soon as init returns, before
     * any picture is chosen. If a step throws, no reply is sent.
     */
    public static void openPhotoPicker(Context context, WebView webView, int type) {
        try {
            photoHelper =  new SelectPhotoHelper(context);
            photoHelper.setHelpListener(new SelectPhotoHelper.HelpListener() {
                @Override
                public void onSuccess(int height) {
                    helpSuccess = true;
                }
            });
            saleType = type;
            photoHelper.init();
            webView.loadUrl("javascript:myRespWptJumpNativeWithUrl(1)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the screen without FLAG_ACTIVITY_NEW_TASK, so the context must be an Activity;
     * otherwise Android throws and the page gets no reply. It reports success only after
     * startActivity returns.
     */
    public static void jumpToActivity(Context context, WebView webView, Class<?> activity, Bundle extras) {
        Intent intent = new Intent(context, activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
        webView.loadUrl("javascript:myRespWptJumpNativeWithUrl(1)");
    }

    /**
     * Most branches use contains, so the first match in this order wins, and moving a test changes
     * routing. For example, nativeUserShopPrefix is tested before nativeUserPrefix. An empty URL
     * or an unmatched URL reports 0. An exception is only printed, so the page then receives no
     * reply.
     */
    public static void handleUrl(Context context, WebView webView, String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                notifyJumpFailed(webView);
            } else {
                // Closes the current screen without replying to the page. When the URL carries
                // isRefresh=1, it first posts EventBusModel(25) for subscribers.
                if (url.contains(UrlConfig.nativeBackUrl)) {
                    if (url.contains("isRefresh=1")) {
                        EventBus.getDefault().post(new EventBusModel(25));
                    }
                    finishActivity(context);
                } else if (url.equals(UrlConfig.nativeIndexUrl)) {
                    // The six tab URLs must match exactly. Each passes a key ("changeMain" or
                    // "changeHome") and an index from 0 to 2 to MainActivity.
                    jumpToMainTab(context, webView, "changeMain", 0);
                } else if (url.equals(UrlConfig.nativeCategoryUrl)) {
                    jumpToMainTab(context, webView, "changeMain", 1);
                } else if (url.equals(UrlConfig.nativeFindUrl)) {
                    jumpToMainTab(context, webView, "changeMain", 2);
                } else if (url.equals(UrlConfig.nativeAttentionUrl)) {
                    jumpToMainTab(context, webView, "changeHome", 0);
                } else if (url.equals(UrlConfig.nativeDiscoveryUrl)) {
                    jumpToMainTab(context, webView, "changeHome", 1);
                } else if (url.equals(UrlConfig.nativeRecommendUrl)) {
                    jumpToMainTab(context, webView, "changeHome", 2);
                } else if (url.equals(UrlConfig.nativeFeaturedUrl)) {
                    jumpToActivity(context, webView, FeaturedActivity.class, null);
                } else if (url.equals(UrlConfig.nativeGoodShopUrl)) {
                    jumpToActivity(context, webView, GoodShopActivity.class, null);
                } else if (url.startsWith(UrlConfig.nativeShopPrefix)) {
                    // Takes the text after "/shop/". For example, ".../shop/abc" gives shopUri
                    // "abc". When nothing follows "/shop/", split drops the empty tail, so
                    // shopUrl[1] throws; the outer catch then leaves the page without a reply.
                    String[] shopUrl = url.split("/shop/");
                    Bundle bundle = new Bundle();
                    bundle.putString("shopUri", shopUrl[1]);
                    jumpToActivity(context, webView, ShopDetailsActivity.class, bundle);
                } else if (url.contains("/im/buyerChat")) {
                    jumpToActivity(context, webView, ChatActivity.class, CommonUtils.getQueryBundle(url));
                } else if (url.contains("/im/sellerChat")) {
                    jumpToActivity(context, webView, ChatActivity.class, CommonUtils.getQueryBundle(url));
                } else if (url.contains("/im/systemMessage")) {
                    jumpToActivity(context, webView, SystemMsgActivity.class, null);
                } else if (url.contains("/im/systemNotice")) {
                    jumpToActivity(context, webView, WPTMsgActivity.class, CommonUtils.getQueryBundle(url));
                } else if (url.contains("/im/callCenter")) {
                    jumpToActivity(context, webView, IMActivity.class, CommonUtils.getQueryBundle(url));
                } else if (url.contains(UrlConfig.nativeAuctionSaleEditUrl)) {
                    jumpToActivity(context, webView, WorkReleaseActivity.class, CommonUtils.getQueryBundle(url));
                } else if (url.contains(UrlConfig.nativeUserShopPrefix)) {
                    // A failure here is only printed and does not report failure to the page.
                    try {
                        String[] shopUrl = url.split("/user/shop/");
                        Bundle bundle = new Bundle();
                        bundle.putString("shopUri", shopUrl[1]);
                        jumpToActivity(context, webView, ShopInfoNewActivity.class, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (url.contains(UrlConfig.nativeUserPrefix)) {
                    try {
                        // The query is removed before splitting, so "uri" holds only the path
                        // after "/user/". For ".../user/42?x=1", uri becomes "42" and the
                        // query-derived extras are kept in the same bundle.
                        Bundle bundle = CommonUtils.getQueryBundle(url);
                        String uriUrl = CommonUtils.getUrlWithoutQuery(url);
                        String[] shopUrl = uriUrl.split("/user/");
                        bundle.putString("uri", shopUrl[1]);
                        jumpToActivity(context, webView, UserInfoActivity.class, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (url.contains(UrlConfig.nativeMyTracesUrl)) {
                    jumpToActivity(context, webView, TracesActivity.class, null);
                } else if (url.contains(UrlConfig.nativeShopMessageUrl)) {
                    jumpToActivity(context, webView, NewAuctionActivity.class, null);
                } else if (url.contains(UrlConfig.nativeExpertH0300Url)) {
                    jumpToActivity(context, webView, CollectorActivity.class, null);
                } else if (url.contains(UrlConfig.nativeExpertH0200Url)) {
                    jumpToActivity(context, webView, ExpertActivity.class, null);
                } else if (url.contains(UrlConfig.nativeExpertH0500Url)) {
                    jumpToActivity(context, webView, WPTNoticeActivity.class, null);
                } else if (url.contains(UrlConfig.nativeFindMatchUrl)) {
                    jumpToActivity(context, webView, MatchActivity.class, null);
                } else if (url.contains(UrlConfig.nativeStandardGoodsEditType0Url)) {
                    // These three edit URLs open the picker with saleType 0, 1 or -1. After the
                    // upload, that value picks the editor screen.
                    openPhotoPicker(context, webView, 0);
                } else if (url.contains(UrlConfig.nativeStandardGoodsEditType1Url)) {
                    openPhotoPicker(context, webView, 1);
                } else if (url.contains(UrlConfig.nativeUploadImgSaleEditUrl)) {
                    openPhotoPicker(context, webView, -1);
                } else if (url.contains(UrlConfig.nativeAppSaleEditUrl)) {
                    // These two branches close the current screen without replying to the page.
                    finishActivity(context);
                } else if (url.contains(UrlConfig.nativeAuctionSaleSettingPrefix)) {
                    try {
                        ((Activity) context).finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.contains(UrlConfig.nativeBidSaleUrl)) {
                    jumpToActivity(context, webView, BidSale7Activity.class, null);
                } else if (url.contains(UrlConfig.nativeNotificationRemind1Url)) {
                    // The two reminder URLs differ only in the isBidSale flag passed on.
                    // openNoticePage may open nothing, and in that case no reply is sent.
                    openNoticePage(context, webView, true);
                } else if (url.contains(UrlConfig.nativeNotificationRemind2Url)) {
                    openNoticePage(context, webView, false);
                } else if (url.contains(UrlConfig.nativeUnitarySaleEditUrl)) {
                    jumpToActivity(context, webView, PublishOnePieceActivity.class, null);
                } else if (url.contains(UrlConfig.nativeUnitaryRecordUrl)) {
                    jumpToActivity(context, webView, OnePieceRecordActivity.class, null);
                } else if (url.contains(UrlConfig.nativeMyAttentionShopUrl)) {
                    jumpToActivity(context, webView, FollowedShopActivity.class, null);
                } else if (url.contains(UrlConfig.nativeMyLikeSaleUrl)) {
                    jumpToActivity(context, webView, LikeSale7Activity.class, null);
                }else if(url.contains(UrlConfig.nativeMyCouponsUrl)){
                    // The flag is true when "shareCoupon=1" appears anywhere in the URL.
                    // CouponActivity.start is called directly, so no JavaScript reply follows.
                    boolean fallTotal = url.contains("shareCoupon=1");
                    CouponActivity.start(context,fallTotal);
                } else {
                    notifyJumpFailed(webView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike startMainWithTab, this also triggers ConfigReqService.startRequest and reports
     * success to the page.
     */
    public static void jumpToMainTab(Context context, WebView webView, String key, int tabIndex) {

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(key, tabIndex);
        context.startActivity(intent);

        ConfigReqService.startRequest();
        webView.loadUrl("javascript:myRespWptJumpNativeWithUrl(1)");
    }

    /**
     * Shows the permission prompt at most once per calendar day, and never while notifications are
     * enabled. A saved time of 0 means it has never been shown. The prompt is also skipped when
     * the clock reads earlier than the saved time. Example: saved at 09:00 today, now 15:00 gives
     * the same day, so it is skipped; saved yesterday with notifications off, it opens and stores
     * the new time.
     */
    public static void openNoticePage(Context context, WebView webView, boolean isBidSale) {
        long nowTime = System.currentTimeMillis();
        long saveTime = SPUtils.getInstance("wpt_file_common").getLong("sp_open_notice_page_time", 0);
        long diffTime = nowTime - saveTime;
        boolean goAppSetting = (0 != saveTime && (diffTime <= 0 || CommonUtils.isSameDay(nowTime, saveTime)));
        goAppSetting = goAppSetting || ActivityGuard.isNoticeEnabled(context);

        boolean goApplyNotice = !goAppSetting;
        if (goApplyNotice) {
            // The time is stored before the screen starts, so a second request on the same day is
            // skipped.
            SPUtils.getInstance("wpt_file_common").put("sp_open_notice_page_time", System.currentTimeMillis());
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBidSale", isBidSale);
            jumpToActivity(context, webView, NoticeOpenActivity.class, bundle);
        }
    }


    /**
     * Starts screens without FLAG_ACTIVITY_NEW_TASK, so the caller's context must be able to start
     * activities on its own.
     */
    public static void openUrl(Context context, String url) {
        openUrlInApp(context, url, false);
    }

    /**
     * Plain tab switch, with no JavaScript reply and no config request. isNewIntent adds
     * FLAG_ACTIVITY_NEW_TASK for contexts that are not activities.
     */
    private static void startMainWithTab(Context context, String tabKey, int tabIndex, boolean isNewIntent) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(tabKey, tabIndex);
        if (isNewIntent) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Matches only the path before the first '?', using contains, so order matters. "/shop/" and
     * "/category/detail/" are tested before "/category", which would also match them. Null or
     * empty input does nothing. Any exception, such as a non-numeric category id, falls back to
     * the web view with the full URL.
     */
    public static void openUrlInApp(Context context, String url, boolean isNewIntent) {
        if (!ObjectUtils.isEmpty(url)) {
            try {
                // "[?]" is a regex for a literal question mark. "h/shop/9?x=1" gives urlList[0]
                // "h/shop/9". A URL that starts with '?' gives an empty first part and opens
                // nothing.
                String[] urlList = url.trim().split("[?]");
                if (!ObjectUtils.isEmpty(urlList[0])) {
                    String baseUrl = urlList[0];
                    // 首页
                    if (baseUrl.contains(AppConfig.baseUrl + "/attention")) {
                        startMainWithTab(context, "changeHome", 0, isNewIntent);
                        return;
                    }
                    if (baseUrl.contains(AppConfig.baseUrl + "/webApp/discovery")) {
                        startMainWithTab(context, "changeHome", 1, isNewIntent);
                        return;
                    }
                    // 推荐
                    if (baseUrl.contains(AppConfig.baseUrl + "/recommend")) {
                        startMainWithTab(context, "changeHome", 2, isNewIntent);
                        return;
                    }
                    // 发现
                    if (baseUrl.contains(AppConfig.baseUrl + "/find")) {
                        startMainWithTab(context, "changeMain", 2, isNewIntent);
                        return;
                    }
                    // 拍品精选
                    if (baseUrl.contains(AppConfig.baseUrl + "/featured")) {
                        startActivityInternal(context, FeaturedActivity.class, null, isNewIntent);
                        return;
                    }
                    // 推荐商家
                    if (baseUrl.contains(AppConfig.baseUrl + "/goodShop")) {
                        startActivityInternal(context, GoodShopActivity.class, null, isNewIntent);
                        return;
                    }
                    // 挑便宜和每日页面不做跳转
                    if (baseUrl.contains(AppConfig.baseUrl + "/cheap") || baseUrl.contains(AppConfig.baseUrl + "/raise/daily")) {
                        return;
                    }
                    if (baseUrl.contains(AppConfig.baseUrl + "/shop/")) {
                        // The query has already been stripped here. For example, ".../shop/abc"
                        // gives shopUri "abc".
                        String[] shopUrl = baseUrl.split("/shop/");
                        Bundle bundle = new Bundle();
                        bundle.putString("shopUri", shopUrl[1]);
                        startActivityInternal(context, ShopDetailsActivity.class, bundle, isNewIntent);
                        return;
                    }
                    if (baseUrl.contains(AppConfig.baseUrl + "/category/detail/")) {
                        String[] cateUrl = baseUrl.split("/category/detail/");
                        Bundle bundle = new Bundle();
                        // ".../category/detail/12/34" gives cateId 12 and secCateId 34 and opens
                        // CategorySecDetailActivity. ".../category/detail/12" gives cateId 12 and
                        // opens CategoryDetailActivity.
                        if (cateUrl[1].contains("/")) {
                            String[] ids = cateUrl[1].split("/");
                            bundle.putInt("cateId", Integer.parseInt(ids[0]));
                            bundle.putInt("secCateId", Integer.parseInt(ids[1]));
                            startActivityInternal(context, CategorySecDetailActivity.class, bundle, isNewIntent);
                            return;
                        }
                        bundle.putInt("cateId", Integer.parseInt(cateUrl[1]));
                        startActivityInternal(context, CategoryDetailActivity.class, bundle, isNewIntent);
                        return;
                    }
                    // 分类
                    if (baseUrl.contains(AppConfig.baseUrl + "/category")) {
                        // Reached only by category URLs that are not detail pages, since that test
                        // comes first.
                        startMainWithTab(context, "changeMain", 1, isNewIntent);
                        return;
                    }
                    if (baseUrl.contains(AppConfig.baseUrl + "/webApp/im/buyerChat") || baseUrl.contains(AppConfig.baseUrl + "/webApp/im/sellerChat")) {
                        // Extras come from the full URL's query. The extra "isNewIntent" is added
                        // only when the screen starts in a new task.
                        Bundle bundle = CommonUtils.getQueryBundle(url);
                        if (isNewIntent) {
                            bundle.putBoolean("isNewIntent", true);
                        }
                        startActivityInternal(context, ChatActivity.class, bundle, isNewIntent);
                        return;
                    }
                    //新的拍卖
                    if (baseUrl.contains(AppConfig.baseUrl + "/webApp/shopMessage")) {
                        // The screen opens only after WebLoginHelper.ensureLogin calls onSuccess.
                        startActivityAfterCheck(context, NewAuctionActivity.class, null, isNewIntent);
                        return;
                    }
                    // Any URL not matched above opens in the web view with its query intact.
                    openWebview(context, url, isNewIntent);
                }
            } catch (Exception e) {
                openWebview(context, url, isNewIntent);
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads through the PhotoUploader singleton. On an empty result it shows a failure toast and
     * keeps the picker state. Otherwise it builds type-0 WorksModel entries from each result's
     * localId and serverId, and hands them to startWorkRelease.
     */
    private static void uploadImages(Context context,ArrayList<String> imagesTemp,HashMap<String, Boolean> isOriginalTemp){
        PhotoUploader.getInstance().start(context,imagesTemp,isOriginalTemp,  new PhotoUploader.UploadCallback() {
            @Override
            public void onUploadComplete(List<HashMap<String, String>> uploadPhotos) {
                if(ObjectUtils.isEmpty(uploadPhotos)){
                    ToastUtils.showShort("图片上传失败");
                }else{
                    String localIdTemp;
                    String serverId;
                    List<WorksModel> uploadImgList = new ArrayList<>();
                    for (int i = 0; i < uploadPhotos.size(); i++) {
                        localIdTemp = uploadPhotos.get(i).get("localId");
                        serverId = uploadPhotos.get(i).get("serverId");
                        // Entries missing either id are dropped. If all are dropped,
                        // startWorkRelease receives an empty list and only shows a toast.
                        if (ObjectUtils.isNotEmpty(localIdTemp) && ObjectUtils.isNotEmpty(serverId)) {
                            LogUtils.e("localIdTemp","localIdTemp:"+localIdTemp);
                            WorksModel model = new WorksModel();
                            model.setType(0);
                            model.setLocalId(localIdTemp);
                            model.setServerId(serverId);
                            uploadImgList.add(model);
                        }
                    }
                    startWorkRelease(context,uploadImgList);
                }
            }
        });
    }

    /**
     * Tells the page the jump failed by calling the same JavaScript callback with 0.
     */
    public static void notifyJumpFailed(WebView webView) {
        webView.loadUrl("javascript:myRespWptJumpNativeWithUrl(0)");
    }

    /**
     * Defers the start until login succeeds. If the login callback never fires, nothing opens.
     */
    private static void startActivityAfterCheck(Context context, Class<?> activityClass, Bundle bundle, boolean isNewIntent) {
        WebLoginHelper.ensureLogin(context, new WebLoginHelper.LoginCallback() {
            @Override
            public void onSuccess() {
                startActivityInternal(context, activityClass, bundle, isNewIntent);
            }
        });
    }

    /**
     * Passes the URL under AppConfig.targetUrlKey. isNewIntent adds FLAG_ACTIVITY_NEW_TASK.
     */
    private static void openWebview(Context context, String url, boolean isNewIntent) {
        Intent gotoWebPage = new Intent(context, WebviewActivity.class);
        gotoWebPage.putExtra(AppConfig.targetUrlKey, url);
        if (isNewIntent) {
            gotoWebPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(gotoWebPage);
    }

    /**
     * An empty list shows a toast and skips the cleanup, so photoHelper and saleType stay as they
     * were. Any non-empty list triggers the cleanup after the switch, even when saleType matches
     * no case.
     */
    private static void startWorkRelease(Context mContext,List<WorksModel> uploadImgList){
        if (ObjectUtils.isEmpty(uploadImgList)) {
            ToastUtils.showShort("图片参数为空");
        }else {
            // For example, saleType 1 opens WorkReleaseSpecActivity with both the images and
            // saleType 1, while -1 and 2 pass only the images.
            switch (saleType){
                case -1:
                    Intent intent = new Intent(mContext, WorkReleaseActivity.class);
                    intent.putExtra("uploadImgList", (Serializable) uploadImgList);
                    mContext.startActivity(intent);
                    break;
                case 0:
                case 1:
                    Intent intent1 = new Intent(mContext, WorkReleaseSpecActivity.class);
                    intent1.putExtra("uploadImgList", (Serializable) uploadImgList);
                    intent1.putExtra("saleType", saleType);
                    mContext.startActivity(intent1);
                    break;
                case 2:
                    Intent intent4 = new Intent(mContext, PublishOnePieceActivity.class);
                    intent4.putExtra("uploadImgList", (Serializable) uploadImgList);
                    mContext.startActivity(intent4);
                    break;
            }
            // Releasing the uploader and helper and restoring -2 ends the flow, so a later result
            // is not sent to a stale editor type.
            PhotoUploader.getInstance().release();
            if (photoHelper != null) {
                photoHelper.destroy();
                photoHelper = null;
            }
            saleType = -2;
            helpSuccess = false;
        }
    }

    /**
     * Shared starter for openUrlInApp. It adds the bundle when present and sets
     * FLAG_ACTIVITY_NEW_TASK on request.
     */
    private static void startActivityInternal(Context context, Class<?> activityClass, Bundle bundle, boolean isNewIntent) {
        Intent intent = new Intent(context, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isNewIntent) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
