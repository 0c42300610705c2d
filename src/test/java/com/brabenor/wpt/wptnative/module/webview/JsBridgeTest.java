/*
 * Robolectric tests that call the JavaScript bridge methods directly through a WebPage helper that
 * wraps a web view activity, with StubServer serving the "webview" data set. Each check reads one
 * of three things: the screen the bridge started (through nextStarted), a request the server
 * recorded, or the last javascript: URL loaded back into the page. Results from started screens
 * are fed back through answer(). Static switches on PayTask, OpenApiFactory and UrlConfig are
 * reset in finally blocks or at the end of the test, and tearDown dismisses both dialog types and
 * closes the page.
 */
package com.brabenor.wpt.wptnative.module.webview;

import static com.brabenor.wpt.TestHelper.idle;
import static com.brabenor.wpt.TestHelper.nextStarted;
import static com.brabenor.wpt.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.TestHelper;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.qqpay.CallbackActivity;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;
import com.brabenor.wpt.wptnative.view.dialog.LayoutDialog;
import com.brabenor.wpt.wptnative.view.dialog.ViewDialog;
import com.brabenor.wpt.wptnative.view.zoomviewpager.VpZoomActivity;
import com.brabenor.wpt.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import me.iwf.photopicker.utils.SerializableHashMap;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StubServer;

/** 页面经 window.wxx 调用的桥接方法, 看打开的页面、发给替身服务器的请求和回给页面的 javascript: */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    /**
     * Started for each test; last(path) returns the latest recorded request to that path, or null
     * if none.
     */
    private StubServer server;
    /**
     * Opened at /uri/sale1 on the server; the tests use its bridge, activity, web view and
     * controller.
     */
    private WebPage page;

    @Before
    public void setUp() throws Exception {
        server = TestHelper.startServer("webview");
        page = new WebPage(server.url() + "/uri/sale1");
    }

    @After
    public void tearDown() {
        LayoutDialog.dismiss();
        ViewDialog.dismiss();
        page.close();
    }

    /**
     * Delivers a RESULT_OK result for the given started intent, then calls idle() so the page's
     * handling runs before the assertions.
     */
    private void answer(Intent started, Intent result) {
        shadowOf(page.activity).receiveResult(started, Activity.RESULT_OK, result);
        idle();
    }

    @Test
    public void loginSubAccountAndLogoutAnswerThePage() throws Exception {
        // 未登录: 登录框, 验证码登录成功后页面收到 mySuccessLogin()
        SPUtils.getInstance("wpt_file_common").put("last_login_phone", "13812345678");
        // The last login phone is stored before login() opens the dialog whose next button leads
        // to the code step.
        page.bridge.login();
        WebLoginHelperTest.onDialog(R.id.btn_weblogin_next).performClick();
        waitFor(WebLoginHelperTest::codeDialogShowing);
        // Until the code is typed, the page must not have been told that login failed.
        assertNotEquals("javascript:myFailLogin()", page.lastUrl());
        WebLoginHelperTest.typeCode("1234");
        waitFor(() -> "javascript:mySuccessLogin()".equals(page.lastUrl()));
        assertTrue(WPTUserInfo.getInstance().isLogin());

        // 已登录: 先核对 cookie, 对得上就重新打开页面
        page.bridge.login();
        // A second login() with a session only checks the cookie, then reloads the page's own URL.
        waitFor(() -> page.lastUrl().endsWith("/uri/sale1"));
        // The check sends exactly cookieStr=ck_test, the cookie of the session from the code
        // login.
        assertEquals("cookieStr=ck_test", server.last("/app/v1.0/user/check-cookie").getBody().readUtf8());

        // 子账号登录换 cookie 后打开目标页; 答复不对时告诉页面失败
        page.bridge.wptLoginSon("{\"code\":\"0\",\"data\":{\"openid\":\"o1\",\"cookie\":\"son_ck\",\"targetUrl\":\"" + server.url() + "/my/son\"}}");
        // A success answer loads its targetUrl and switches the stored login cookie to the
        // sub-account's.
        assertEquals(server.url() + "/my/son", page.lastUrl());
        assertEquals("son_ck", WPTUserInfo.getInstance().getLogin_cookie());
        page.bridge.wptLoginSon("{\"code\":\"1\"}");
        assertEquals("javascript:myFailChildLogin()", page.lastUrl());
        page.bridge.wptLogoutSon();
        assertEquals("javascript:mySuccessChildLogout()", page.lastUrl());
        // Logging the sub-account out restores the main cookie and starts MainActivity.
        assertEquals("ck_test", WPTUserInfo.getInstance().getLogin_cookie());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // 退出登录要确认
        page.bridge.wptLogout();
        // The confirm button lives in the latest dialog; only after it is tapped does the page
        // hear successLogout.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("javascript:successLogout()", page.lastUrl());
        assertFalse(WPTUserInfo.getInstance().isLogin());
        // The intent started after logout carries changeLogout=true.
        assertTrue(nextStarted().getBooleanExtra("changeLogout", false));
    }

    @Test
    public void titleRefreshAndTheScreensThePageOpens() {
        // A title also stores seller under sp_my_center.
        page.bridge.title("卖家中心");
        assertEquals("卖家中心", ((TextView) page.activity.findViewById(R.id.tv_top_title)).getText().toString());
        assertEquals("seller", SPUtils.getInstance("wpt_file_common").getString("sp_my_center"));
        page.bridge.title("");
        // An empty title falls back to the default title.
        assertEquals("竞买平台", ((TextView) page.activity.findViewById(R.id.tv_top_title)).getText().toString());

        // The flag enables the swipe layout when true and disables it when false.
        page.bridge.isStopRefresh(false);
        assertFalse(page.activity.findViewById(R.id.swipe_container).isEnabled());
        page.bridge.isStopRefresh(true);
        assertTrue(page.activity.findViewById(R.id.swipe_container).isEnabled());

        page.bridge.playVideo("https://media.example/v1.mp4");
        Intent video = nextStarted();
        assertEquals(LocalVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://media.example/v1.mp4", video.getStringExtra("url"));

        page.bridge.wptAboutView();
        assertEquals(AboutWPTActivity.class.getName(), nextStarted().getComponent().getClassName());

        // 大图预览是另一个问题的页面, 只看到意图为止
        page.bridge.wptPreviewImage("b.jpg", "a.jpg,b.jpg,c.jpg");
        Intent preview = nextStarted();
        assertEquals(VpZoomActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("a.jpg,b.jpg,c.jpg", preview.getStringExtra("image_urls"));
        // b.jpg is at index 1 of the comma list, so the preview opens on it.
        assertEquals(1, preview.getIntExtra("image_index", -1));
        // share_flag is passed as the string "0", not as a number.
        assertEquals("0", preview.getStringExtra("share_flag"));
    }

    @Test
    public void addressAndScanResultsComeBackToThePage() {
        page.bridge.wptOpenAddress();
        Intent address = nextStarted();
        assertEquals(AddressListActivity.class.getName(), address.getComponent().getClassName());
        // The page receives these extras in a fixed order: status, name, postcode, province, city,
        // district, detail, an empty value, then phone.
        answer(address, new Intent().putExtra("userName", "张三").putExtra("postalCode", "510630")
                .putExtra("provinceName", "广东省").putExtra("cityName", "广州市").putExtra("countryName", "天河区")
                .putExtra("detailInfo", "体育西路1号").putExtra("telNumber", "13812345678"));
        // The status and the empty value are single-quoted; every extra value is double-quoted.
        assertEquals("javascript:mySuccessAddress('openAddress:ok',\"张三\",\"510630\",\"广东省\",\"广州市\",\"天河区\",\"体育西路1号\",'',\"13812345678\")",
                page.lastUrl());

        page.bridge.wptScanQRCode();
        Intent scan = nextStarted();
        assertEquals(ScanCodeActivity.class.getName(), scan.getComponent().getClassName());
        // The code holds an apostrophe and double quotes; in the call the double quotes are
        // backslash-escaped and the apostrophe is left as it is, since the argument is
        // double-quoted.
        answer(scan, new Intent().putExtra("code", "it's \"1\""));
        assertEquals("javascript:mySuccessCode(\"it's \\\"1\\\"\")", page.lastUrl());
    }

    @Test
    public void multiImageUploadAsksForTheSignAndAnswersWithWhatTheCosClientGave() throws Exception {
        // 没有相机权限时先问
        page.bridge.wptUploadImgMulti("3");
        // Without camera permission, no sign request is sent.
        assertNull(server.last("/app/v1.0/sign/t-image"));

        shadowOf(page.activity).grantPermissions(Manifest.permission.CAMERA);
        page.bridge.wptUploadImgMulti("3");
        // Once permission is granted, the same call requests the upload sign.
        waitFor(() -> server.last("/app/v1.0/sign/t-image") != null);

        // 选图页回来: 原图直接上传, 结果 [{localId, serverId}] 交给页面
        File photo = new File(page.activity.getCacheDir(), "p1.jpg");
        // An empty file is enough, since only its path is passed along.
        new FileOutputStream(photo).close();
        // The map marks the photo as original (true), the case that is uploaded directly.
        HashMap<String, Boolean> original = new HashMap<>();
        original.put(photo.getPath(), true);
        SerializableHashMap map = new SerializableHashMap();
        map.setMap(original);
        // The picker result goes straight to onActivityResult with the selected paths and the
        // original map.
        page.activity.onActivityResult(233, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(photo.getPath())))
                .putExtra("map", map));
        // Only the start of the JSON array is checked.
        waitFor(() -> page.lastUrl().startsWith("javascript:mySuccessMultiImg('["));
    }

    @Test
    public void videoUploadChecksTheLengthThenUploadsToQiniuWithTheServersToken() throws Exception {
        shadowOf(page.activity).grantPermissions(Manifest.permission.RECORD_AUDIO);
        File clip = new File(page.activity.getCacheDir(), "clip.mp4");
        FileOutputStream out = new FileOutputStream(clip);
        // 2048 zero bytes so the clip is not empty.
        out.write(new byte[2048]);
        out.close();

        // 超过 15 秒的视频不上传
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        // A 20000 ms clip is over the 15 s limit, so no upload token is requested.
        pickVideo(clip);
        assertNull(server.last("/app/v1.0/qiniu/upload-token"));

        // 每次上传一个自己的 key, 页面拿到的就是发出去的 key
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        // A 5000 ms clip is under the limit and gets uploaded.
        String first = uploadedKey(clip);
        // The key is 32 lowercase hex characters followed by .mp4.
        assertTrue(first, first.matches("[0-9a-f]{32}\\.mp4"));
        // A second upload of the same file gets a different key.
        assertNotEquals(first, uploadedKey(clip));
    }

    private String uploadedKey(File clip) throws Exception {
        // The previous URL is remembered, so the wait needs a new success call and cannot match an
        // old one.
        String before = page.lastUrl();
        pickVideo(clip);
        waitFor(() -> !page.lastUrl().equals(before) && page.lastUrl().startsWith("javascript:mySuccessVideo("));
        // The upload itself is the latest request to the server root.
        RecordedRequest upload = server.last("/");
        assertEquals("POST", upload.getMethod());
        String body = upload.getBody().readUtf8();
        // The body carries the token taken from the server's upload-token answer.
        assertTrue(body.contains("ak_test:sig_test:"));
        // Takes the key out of the single-quoted argument of the success call.
        String key = page.lastUrl().replaceAll("javascript:mySuccessVideo\\('(.*)'\\)", "$1");
        // In the multipart body, a field value sits between a blank line and CRLF, so the page's
        // key must be the one that was sent.
        assertTrue(body, body.contains("\r\n\r\n" + key + "\r\n"));
        return key;
    }

    private void pickVideo(File clip) {
        page.bridge.wptUploadVideo();
        // The latest dialog offers the sources; tv_sel_video chooses a video file.
        Dialog sources = ShadowDialog.getLatestDialog();
        sources.getWindow().findViewById(R.id.tv_sel_video).performClick();
        Intent pick = nextStarted();
        assertEquals("video/*", pick.getType());
        answer(pick, new Intent().setData(Uri.fromFile(clip)));
    }

    @Test
    public void contractPageAndNativeJump() throws Exception {
        // 微信里的签约页, 回来时重新加载
        WebPage.installWeChat();
        // With WeChat installed, the contract call starts an activity in package com.tencent.mm.
        page.bridge.wptToWXAppContract("https://pay.example/contract");
        Intent weChat = nextStarted();
        assertEquals("com.tencent.mm", weChat.getComponent().getPackageName());
        // Pausing and resuming the screen reloads the web view once.
        page.controller.pause().resume();
        assertEquals(1, shadowOf(page.web).getReloadInvocations());

        // 原生页跳转: 记下来源和渠道, 打开分类页, 回页面 1
        UrlConfig.jumpChannel = "";
        // jumpChannel is cleared just before the call, so the assertion below sees the value this
        // call sets.
        page.bridge.wptJumpNativeWithUrl(AppConfig.hostName + "/category", "{\"r\":\"h5_sale\",\"sc\":\"s9\"}");
        // changeMain=1 selects the category page, and the page is answered with 1.
        assertEquals(1, nextStarted().getIntExtra("changeMain", -1));
        assertEquals("javascript:myRespWptJumpNativeWithUrl(1)", page.lastUrl());
        // The r value goes into extraA as r=h5_sale and sc into jumpChannel; both statics are
        // cleared afterwards.
        assertEquals("r=h5_sale", UrlConfig.extraA);
        assertEquals("s9", UrlConfig.jumpChannel);
        UrlConfig.extraA = "";
        UrlConfig.jumpChannel = "";
    }

    @Test
    public void threePaymentsAnswerThePageAsThePayHandlerMapsTheResult() throws Exception {
        // 支付宝替身答未付; 测试自己设成 9000 才算付了
        page.bridge.wptChooseAliPay("order=1");
        // Without a test result, PayTask answers as not paid.
        waitFor(() -> "javascript:myFailPay()".equals(page.lastUrl()));
        HashMap<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        PayTask.setTestResult(paid);
        // The finally block clears the static result even if the wait fails.
        try {
            page.bridge.wptChooseAliPay("order=1");
            waitFor(() -> "javascript:mySuccessPay()".equals(page.lastUrl()));
        } finally {
            PayTask.setTestResult(null);
        }

        // 微信: 没装时失败; 装了就经 SDK 把 PayReq 交给微信, 结果回到 WXPayEntryActivity
        page.bridge.wptChooseWXPay("p1", "1700000000", "n1", "prepay1", "sign1", "Sign=WXPay");
        // Without WeChat installed, the call fails at once and starts nothing.
        assertEquals("javascript:myFailPay()", page.lastUrl());
        WebPage.installWeChat();
        page.bridge.wptChooseWXPay("p1", "1700000000", "n1", "prepay1", "sign1", "Sign=WXPay");
        Intent payReq = nextStarted();
        assertEquals("com.tencent.mm", payReq.getComponent().getPackageName());
        // The payment request travels in _wxapi_payreq_ extras on the started intent.
        assertEquals("prepay1", payReq.getStringExtra("_wxapi_payreq_prepayid"));
        assertEquals("YOUR_WECHAT_APP_ID", payReq.getStringExtra("_wxapi_payreq_appid"));
        // Parallel arrays: errCode 0, −2 and −1 map to the success, cancel and fail calls.
        int[] errCodes = {0, -2, -1};
        String[] pageCalls = {"mySuccessPay", "myCancelPay", "myFailPay"};
        for (int i = 0; i < errCodes.length; i++) {
            PayResp resp = new PayResp();
            resp.errCode = errCodes[i];
            // Each response reaches a fresh WXPayEntryActivity through the intent built by
            // weChatAnswer; only create() is run.
            Robolectric.buildActivity(WXPayEntryActivity.class, WebPage.weChatAnswer(WXPayEntryActivity.class, resp)).create();
            idle();
            assertEquals("javascript:" + pageCalls[i] + "()", page.lastUrl());
        }

        // QQ 钱包: 没装 QQ 不支持; 装了, 结果经 qqpay.CallbackActivity 回来, 替身答未付
        page.bridge.wptChooseQQPay("token1", "sig1", "nonce1");
        // Without QQ installed, the call fails.
        assertEquals("javascript:myFailPay()", page.lastUrl());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registers the QQ package with the shadow package manager so the next call goes ahead.
        shadowOf(page.activity.getPackageManager()).installPackage(qq);
        page.bridge.wptChooseQQPay("token1", "sig1", "nonce1");
        PayResponse ok = new PayResponse();
        ok.retCode = 0;
        // A test response with retCode 0 makes the callback report success.
        OpenApiFactory.setTestResponse(ok);
        try {
            Robolectric.buildActivity(CallbackActivity.class, new Intent()).create();
            idle();
            assertEquals("javascript:mySuccessPay()", page.lastUrl());
        } finally {
            OpenApiFactory.setTestResponse(null);
        }
        // With the test response cleared, the callback reports failure.
        Robolectric.buildActivity(CallbackActivity.class, new Intent()).create();
        idle();
        assertEquals("javascript:myFailPay()", page.lastUrl());
    }
}
