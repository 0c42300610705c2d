/*
 * Drives the web page's JavaScript share calls through page.bridge under Robolectric and checks
 * what reaches WeChat, QQ, Weibo, the clipboard and the page itself. Each test calls one bridge
 * method, clicks views in the latest dialog or popup, and waits with waitFor where background work
 * runs. It then checks either the intent handed to a share target or the last URL loaded into the
 * page. A target's answer comes back to the page as javascript:mySuccessShare(), which
 * page.lastUrl() exposes. setUp and tearDown give each test its own server, page and closed
 * dialogs.
 */
package com.brabenor.wpt.wptnative.module.webview;

import static com.brabenor.wpt.TestHelper.idle;
import static com.brabenor.wpt.TestHelper.toasted;
import static com.brabenor.wpt.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.TestHelper;
import com.brabenor.wpt.wptnative.view.dialog.BottomSheetUtils;
import com.brabenor.wpt.wptnative.view.dialog.ViewDialog;
import com.brabenor.wpt.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import stubserver.StubServer;

/** 页面发起的分享: 底部分享面板, 截图与二维码分享, 图片分享, 多图一键分享; 分享结果回到页面 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private StubServer server;
    private WebPage page;
    private String image;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server over the "webview" data, so the link and image URLs
        // spliced into every payload are served locally and any request the app makes can be read
        // back with server.last.
        server = TestHelper.startServer("webview");
        page = new WebPage(server.url() + "/uri/sale1");
        image = server.url() + "/img/p1.png";
        // Registers WeChat as installed; every WeChat path below expects an intent addressed to
        // the com.tencent.mm package.
        WebPage.installWeChat();
    }

    @After
    public void tearDown() {
        // The sheet and the dialog are dismissed through static calls rather than through the
        // page, and before page.close(), so the next test starts with neither showing.
        BottomSheetUtils.dismiss();
        ViewDialog.dismiss();
        page.close();
    }

    /** 等微信 SDK 把请求交给微信 (在后台线程里发) */
    private Intent toWeChat() throws Exception {
        // A one-element array lets the lambda below store the intent it finds, since a lambda can
        // only capture effectively final locals.
        final Intent[] sent = new Intent[1];
        // getNextStartedActivity removes the intent it returns from the queue, so checking sent[0]
        // first stops a later poll from taking and dropping another intent once one is found;
        // polling is needed because the SDK sends from a background thread.
        waitFor(() -> sent[0] != null || (sent[0] = shadowOf(page.activity).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        return sent[0];
    }

    private void weChatAnswersShared() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        // Starts WXEntryActivity as WeChat would, with an intent carrying a response whose errCode
        // 0 is the SDK's success code; create() alone is enough for the result to reach the page,
        // as the callers' checks show.
        Robolectric.buildActivity(WXEntryActivity.class, WebPage.weChatAnswer(WXEntryActivity.class, resp)).create();
        // Runs the work the entry activity posted, so the page has loaded mySuccessShare() before
        // the caller reads lastUrl().
        idle();
    }

    @Test
    public void bottomSheetQrImageGoesToWeChatAndItsAnswerReachesThePage() throws Exception {
        // The share payload is JSON built by hand with the server's URLs spliced in; the bottom
        // sheet shows synchronously, so isShowing() needs no wait.
        page.bridge.wptShare("{\"title\":\"好物\",\"desc\":\"一件好物\",\"link\":\"" + server.url() + "/uri/sale1\",\"imgUrl\":\"" + image + "\"}", "[]");
        assertTrue(BottomSheetUtils.isShowing());

        // 生成二维码图: 服务器给出图片地址, 下载后打开截图分享框
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_code).performClick();
        waitFor(ViewDialog::isShowing);
        // The QR request is parsed as a form, and the payload's link and desc must arrive at
        // /qr/share unchanged.
        Map<String, String> sent = WebLoginHelperTest.form(server.last("/qr/share"));
        assertEquals(server.url() + "/uri/sale1", sent.get("link"));
        assertEquals("一件好物", sent.get("desc"));

        // 微信好友: 经 SDK 发给微信, 微信答分享成功后页面收到 mySuccessShare()
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_wx_py).performClick();
        // ll_share_wx_py is the friend target, so the scene extra must be WXSceneSession; -1 is
        // only the default returned when the extra is missing.
        assertEquals(SendMessageToWX.Req.WXSceneSession, toWeChat().getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        weChatAnswersShared();
        assertEquals("javascript:mySuccessShare()", page.lastUrl());
    }

    @Test
    public void bottomSheetTimelineSendsTheTimelineLinkToWeChat() throws Exception {
        // The payload carries three different links, so the check below can tell which one the
        // timeline target picked.
        page.bridge.wptShare("{\"title\":\"好物\",\"link\":\"" + server.url() + "/uri/sale1\",\"messageLink\":\"" + server.url()
                + "/uri/sale1?from=message\",\"timelineLink\":\"" + server.url() + "/uri/sale1?from=timeline\"}", "[]");

        // 朋友圈发出的是 timelineLink, 不是给好友的 messageLink
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_wx_pyq).performClick();
        // Rebuilds the SDK request from the intent's extras, so the scene and the webpage object
        // can be read as fields instead of raw bundle keys.
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat().getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(server.url() + "/uri/sale1?from=timeline", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void superShareSavesThePicturesAndSendsThemToTheWeChatTimeline() throws Exception {
        page.bridge.wptCheckShare("{\"link\":\"" + server.url() + "/uri/sale1\",\"qLink\":\"" + server.url()
                + "/uri/sale1\",\"qDesc\":\"多图描述\",\"pics\":[\"" + image + "\",\"" + image + "\"]}");
        // wptCheckShare opens a PopupWindow rather than a dialog; it is taken as the application's
        // latest popup, and findList digs the ListView out of its content view.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = findList(menu.getContentView());
        // The menu holds seven entries, and clicking position 0 starts the multi-picture share.
        assertEquals(7, items.getCount());
        items.performItemClick(null, 0, 0);

        // 图片带上二维码存好后, 提示框关上时把它们和描述交给微信朋友圈
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_close) != null);
        // Clicking tv_close is what starts the timeline intent read next, so the wait above must
        // have found the finished dialog and not an earlier one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close).performClick();
        // The intent queue is read without waiting, so the hand-off has to happen on the click
        // itself.
        Intent timeline = shadowOf(page.activity).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", timeline.getComponent().getClassName());
        ArrayList<Uri> pictures = timeline.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, pictures.size());
        // The second URI is checked as an existing local file, so the pictures are handed over as
        // saved files rather than as the remote image URL.
        assertTrue(new File(pictures.get(1).getPath()).isFile());
        assertEquals("多图描述", timeline.getStringExtra("Kdescription"));
        ClipboardManager clipboard = (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The same description is also placed on the clipboard, and the page is told the share
        // succeeded.
        assertEquals("多图描述", clipboard.getText().toString());
        assertEquals("javascript:mySuccessShare()", page.lastUrl());

        // 再分享一次, 换了图和描述: 交出的是这一次的
        page.bridge.wptCheckShare("{\"link\":\"" + server.url() + "/uri/sale1\",\"qLink\":\"" + server.url()
                + "/uri/sale1\",\"qDesc\":\"单图描述\",\"pics\":[\"" + image + "\"]}");
        // A second round with one picture and a new description must hand over only this round's
        // data, so nothing from the first round's list or text may be kept.
        findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_close) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close).performClick();
        timeline = shadowOf(page.activity).getNextStartedActivity();
        // One URI now, not two: the picture list is rebuilt for each share.
        assertEquals(1, timeline.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals("单图描述", timeline.getStringExtra("Kdescription"));
        assertEquals("单图描述", clipboard.getText().toString());
    }

    /**
     * Depth-first search for the first ListView, checking the view itself before its children in
     * order; returns null when the tree holds none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void screenshotAndQrShareOpenTheShareDialogAndTheQrImageGoesToWeChat() throws Exception {
        // 截图分享: 网页区域的截图放进分享框
        page.bridge.wptCheckShareScreen("{\"link\":\"" + server.url() + "/uri/sale1\"}");
        // wptCheckShareScreen shows the share dialog synchronously, so it is checked at once and
        // then dismissed so the QR share below opens its own.
        assertTrue(ViewDialog.isShowing());
        ViewDialog.dismiss();

        // wptQRShare has to fetch imgUrl first, hence the wait; the tips text becomes the dialog
        // title and each target named in forbid is hidden, here Weibo.
        page.bridge.wptQRShare("{\"imgUrl\":\"" + image + "\",\"tips\":\"长按图片保存\",\"forbid\":[\"weibo\"]}");
        waitFor(ViewDialog::isShowing);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("长按图片保存", ((TextView) dialog.findViewById(R.id.tv_screen_title)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_share_weibo).getVisibility());

        // 朋友圈: 问页面要二维码图, 页面再把图交回来, 由 SDK 发给微信
        dialog.findViewById(R.id.ll_share_wx_pyq).performClick();
        // The timeline click sends no image itself: it asks the page through getWptQRShareObj(1),
        // and only the bridge call that answers with the image and the same "1" makes the SDK
        // send.
        assertEquals("javascript:getWptQRShareObj(1)", page.lastUrl());
        page.bridge.getWptQRShareObj(image, "1");
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, toWeChat().getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    public void imageShareToQqAndWeiboWhoseAnswerReachesThePage() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registers a bare QQ package so the app offers QQ; with nothing to launch behind it, the
        // QQ click is expected to end in the failure toast.
        shadowOf(page.activity.getPackageManager()).installPackage(qq);
        page.bridge.wptImageShare(image, "[\"qzone\"]");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_share_qqzone).getVisibility());

        // QQ 替身: 图片存到本地交给它, 它答无法调起
        dialog.findViewById(R.id.ll_share_qq).performClick();
        waitFor(() -> toasted("QQ分享失败: 无法调起手机QQ分享"));

        // 微博分享的结果经 onNewIntent 回来
        page.controller.newIntent(new Intent().putExtra("_weibo_resp_errcode", 0));
        // A Weibo result reaches the activity as a new intent; _weibo_resp_errcode 0 is passed on
        // to the page as a successful share.
        assertEquals("javascript:mySuccessShare()", page.lastUrl());
    }
}
