/*
 * Exercises WebLoginHelper's login dialogs against a StubServer loaded with the login data set.
 * The tests read what the helper posts to the send-code and login endpoints, and what it leaves in
 * WPTUserInfo, the WPTHttpManager headers, EventBus and the LoginCallback counters. The main path
 * is showLoginDialog: a valid phone number enables next, the send-code request opens the four-box
 * code dialog, and filling the boxes posts the login. Other tests cover the resend countdown and
 * voice code, a wrong code, ensureLogin, and the WeChat route through WXEntryActivity. Each test
 * starts with cleared IM info, no sticky events, no LayoutDialog and a fresh BaseActivity as host.
 */
package com.brabenor.wpt.wptnative.module.webview;

import static com.brabenor.wpt.TestHelper.toasted;
import static com.brabenor.wpt.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.TestHelper;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.wptnative.base.WPTIMInfo;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.model.UserInfoDataBean;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.view.dialog.LayoutDialog;
import com.brabenor.wpt.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebLoginHelperTest {

    private StubServer server;
    private BaseActivity activity;
    /**
     * Records the numbers carried by EventBus events while it is registered. A successful login is
     * expected to add 3.
     */
    private final TestHelper.Events events = new TestHelper.Events();
    /**
     * JUnit creates a new test instance per method, so these counters start at zero in every test.
     */
    private final Callback callback = new Callback();

    /**
     * Counts calls instead of acting on them, so a test can assert both how many times success ran
     * and that failure never did.
     */
    static class Callback extends WebLoginHelper.LoginCallback {
        int success;
        int failed;

        @Override
        public void onSuccess() {
            success++;
        }

        @Override
        public void onFailed() {
            failed++;
        }
    }

    @Before
    public void setUp() {
        // TestHelper starts the server on the login data set. The wrong-code test later swaps the
        // data directory with useData.
        server = TestHelper.startServer("login");
        // Resets WPTIMInfo so that each test starts without IM data from an earlier login.
        WPTIMInfo.getInstance().clearInfo();
        // Sticky events are removed before registering, so nothing left from an earlier test can
        // reach the recorder.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().register(events);
        // LayoutDialog is reached through static calls, so a dialog left over from an earlier test
        // is dismissed before the new helper shows its own.
        LayoutDialog.dismiss();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        LayoutDialog.dismiss();
    }

    /**
     * Looks views up in the window of whichever dialog LayoutDialog currently holds. After the
     * phone dialog gives way to the code dialog, the same call finds views in the new one. The
     * cast is unchecked, and the caller's target type picks T.
     */
    static <T extends View> T onDialog(int id) {
        return (T) LayoutDialog.getDialog().getWindow().findViewById(id);
    }

    static boolean codeDialogShowing() {
        // Both dialogs are held by LayoutDialog, so the code dialog is recognised by the presence
        // of its first code box.
        return LayoutDialog.isShowing() && onDialog(R.id.et_webcode_one) != null;
    }

    /**
     * Parses a url-encoded form body into a map. For example, "telephone=138&type=sms" gives
     * telephone=138 and type=sms. A pair without '=' maps to an empty string, and a repeated key
     * keeps its last value. readUtf8 consumes the body buffer, so each request can be parsed only
     * once.
     */
    static Map<String, String> form(RecordedRequest request) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            // A limit of 2 keeps any further '=' inside the value, so "a=b=c" gives key a and
            // value b=c.
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return params;
    }

    /** Types the code into the four boxes the way the keyboard does, one digit per box. */
    static void typeCode(String code) {
        int[] boxes = {R.id.et_webcode_one, R.id.et_webcode_two, R.id.et_webcode_three, R.id.et_webcode_four};
        // The code must have at least four characters or substring throws. Each box gets one
        // character through setText, which fires its text watchers the way typing would.
        for (int i = 0; i < 4; i++) {
            EditText box = onDialog(boxes[i]);
            box.setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void phoneCodeLoginStoresTheUserRebuildsHeadersPostsEvent3AndRunsTheCallback() throws Exception {
        // Fills the last-login phone in the wpt_file_common preferences, so the dialog opens with
        // it already typed in.
        SPUtils.getInstance("wpt_file_common").put("last_login_phone", "13812345678");
        new WebLoginHelper(activity, null).showLoginDialog(callback);

        // the last number is filled in, formatted, with the default country, and may go on
        EditText phone = onDialog(R.id.et_weblogin_phone);
        // The stored 11 digits are shown grouped 3-4-4 with spaces, while the posted form below
        // still carries them without spaces.
        assertEquals("138 1234 5678", phone.getText().toString());
        assertEquals("86", ((TextView) onDialog(R.id.tv_country_code)).getText().toString());
        View next = onDialog(R.id.btn_weblogin_next);
        assertTrue(next.isEnabled());
        next.performClick();

        // The send-code call completes asynchronously, so the test polls until the code dialog has
        // replaced the phone dialog.
        waitFor(WebLoginHelperTest::codeDialogShowing);
        Map<String, String> sent = form(server.last("/app/v1.0/user/send-code"));
        assertEquals("13812345678", sent.get("telephone"));
        assertEquals("sms", sent.get("type"));
        assertEquals("86", sent.get("nationCode"));
        assertEquals("138 1234 5678", ((TextView) onDialog(R.id.tv_webcode_phone)).getText().toString());
        // The resend button starts disabled because the countdown begins as soon as the code
        // dialog opens.
        assertFalse(onDialog(R.id.btn_webcode_time).isEnabled());

        // Filling all four boxes is what submits the login; no button is pressed.
        typeCode("1234");
        waitFor(() -> callback.success == 1);
        Map<String, String> login = form(server.last("/app/v1.0/user/login"));
        // Type 0 is what the phone-code login sends; the WeChat test below expects 1.
        assertEquals("0", login.get("type"));
        assertEquals("1234", login.get("verifyCode"));
        assertEquals("13812345678", login.get("telephone"));
        assertEquals("86", login.get("nationCode"));
        // The message argument prints the whole deviceInfo value if the check fails.
        assertTrue(login.get("deviceInfo"), login.get("deviceInfo").contains("\"os\":\"android\""));

        assertTrue(WPTUserInfo.getInstance().isLogin());
        assertEquals("u_test", WPTUserInfo.getInstance().getLogin_uri());
        // The cookie from the login answer is expected in the rebuilt Cookie header as
        // userinfo_cookie=ck_test followed by a semicolon.
        assertTrue(WPTHttpManager.getInstance().getHeaders().get("Cookie").contains("userinfo_cookie=ck_test;"));
        assertTrue(events.got.contains(3));
        assertFalse(LayoutDialog.isShowing());
        assertEquals(0, callback.failed);
    }

    @Test
    public void theCodeDialogCountsDownSixtySecondsThenOffersAVoiceCall() throws Exception {
        SPUtils.getInstance("wpt_file_common").put("last_login_phone", "13812345678");
        new WebLoginHelper(activity, null).showLoginDialog(callback);
        onDialog(R.id.btn_weblogin_next).performClick();
        waitFor(WebLoginHelperTest::codeDialogShowing);

        TextView resend = onDialog(R.id.btn_webcode_time);
        View voice = onDialog(R.id.ll_webcode_notcode);
        // Idling the main looper runs the countdown's delayed messages without real waiting.
        // Thirty seconds in, the button is still disabled and shows the remaining seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(resend.isEnabled());
        assertTrue(resend.getText().toString().endsWith("秒后重新发送"));
        assertEquals(View.INVISIBLE, voice.getVisibility());
        // 30 + 31 = 61 seconds passes the sixty-second limit. The button becomes enabled with 重新发送
        // and the voice-code link appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(resend.isEnabled());
        assertEquals("重新发送", resend.getText().toString());
        assertEquals(View.VISIBLE, voice.getVisibility());

        voice.performClick();
        // The voice link first asks for confirmation in a separate dialog; btn_confirm accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Waits for both the request and the toast, since the voice-code send completes
        // asynchronously.
        waitFor(() -> server.last("/app/v1.0/user/send-code") != null && toasted("语音验证码已发送，请注意接听"));
        Map<String, String> sent = form(server.last("/app/v1.0/user/send-code"));
        assertEquals("call", sent.get("type"));
        assertEquals("13812345678", sent.get("telephone"));
        // the countdown runs again on the same dialog
        assertFalse(resend.isEnabled());
        // The code dialog stays open throughout the voice request.
        assertTrue(codeDialogShowing());
    }

    @Test
    public void anEmptyPhoneIsRefusedAndAWrongCodeShowsTheServerMessageOnTheCodeDialog() throws Exception {
        // Switches the server to the login_badcode data before the dialog opens, so the login
        // below is answered with the wrong-code message.
        server.useData(new File("src/test/resources/login_badcode"));
        new WebLoginHelper(activity, null).showLoginDialog(callback);

        EditText phone = onDialog(R.id.et_weblogin_phone);
        View next = onDialog(R.id.btn_weblogin_next);
        assertEquals("", phone.getText().toString());
        assertFalse(next.isEnabled());
        // Seven digits do not enable next. Eleven digits do, and clearing the field disables it
        // again.
        phone.setText("1381234");
        assertFalse(next.isEnabled());
        phone.setText("13812345678");
        assertTrue(next.isEnabled());
        phone.setText("");
        assertFalse(next.isEnabled());
        phone.setText("13812345678");
        next.performClick();
        waitFor(WebLoginHelperTest::codeDialogShowing);

        typeCode("9999");
        // A wrong code counts as one onFailed call.
        waitFor(() -> callback.failed == 1);
        assertEquals("9999", form(server.last("/app/v1.0/user/login")).get("verifyCode"));
        assertTrue(toasted("验证码错误，请重新输入"));
        assertTrue(codeDialogShowing());
        // The boxes are emptied after the error so a new code can be typed; the first and last box
        // stand for all four.
        assertEquals("", ((EditText) onDialog(R.id.et_webcode_one)).getText().toString());
        assertEquals("", ((EditText) onDialog(R.id.et_webcode_four)).getText().toString());
        // Nothing of the failed login is kept: no user, no onSuccess call and no event 3.
        assertFalse(WPTUserInfo.getInstance().isLogin());
        assertEquals(0, callback.success);
        assertFalse(events.got.contains(3));
    }

    @Test
    public void ensureLoginRunsTheActionAtOnceWhenLoggedInOtherwiseShowsTheDialogFirst() throws Exception {
        // With no user stored, ensureLogin holds back the action and shows the phone dialog
        // instead.
        WebLoginHelper.ensureLogin(activity, callback);
        assertEquals(0, callback.success);
        assertNotNull(onDialog(R.id.et_weblogin_phone));
        LayoutDialog.dismiss();

        UserInfoDataBean user = new UserInfoDataBean();
        user.setCookie("ck_test");
        // Writing a user with a cookie is enough for isLogin to report true, and ensureLogin then
        // calls onSuccess at once without a dialog.
        WPTUserInfo.getInstance().writeUserInfo(user);
        WebLoginHelper.ensureLogin(activity, callback);
        assertEquals(1, callback.success);
        assertFalse(LayoutDialog.isShowing());
        assertTrue(WPTUserInfo.getInstance().isLogin());
    }

    @Test
    public void theCodeWeChatHandsBackThroughWXEntryActivityLogsInWithTypeOne() throws Exception {
        final List<Integer> results = new ArrayList<>();
        // Records the what value of every message the helper sends to this handler. 16384 is the
        // value expected once the WeChat login has finished.
        Handler resultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.what);
            }
        };
        WebLoginHelper helper = new WebLoginHelper(activity, resultHandler);
        helper.showLoginDialog(callback);

        // no WeChat app on this device: the button closes the dialog and says so
        onDialog(R.id.ll_weblogin_wx).performClick();
        // installWeChat is not called in this test, so the button only closes the dialog and shows
        // a toast.
        assertFalse(LayoutDialog.isShowing());
        assertTrue(toasted("您还未安装微信客户端"));

        // WeChat answers the auth request by starting the entry activity with its response
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx_code_1";
        resp.state = "wpt_login";
        // weChatAnswer packs the response into the extras the SDK checks, and the entry activity
        // passes the code on to the helper.
        Intent intent = WebPage.weChatAnswer(WXEntryActivity.class, resp);
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, intent).create();
        // The entry activity finishes during create, right after handing the response on.
        assertTrue(entry.get().isFinishing());

        // The login request runs asynchronously, so the test polls until the handler has received
        // the message.
        waitFor(() -> results.contains(16384));
        Map<String, String> login = form(server.last("/app/v1.0/user/login"));
        assertEquals("1", login.get("type"));
        assertEquals("wx_code_1", login.get("code"));
        // The WeChat login posts the code field and no verifyCode.
        assertNull(login.get("verifyCode"));
        assertTrue(WPTUserInfo.getInstance().isLogin());
        assertTrue(events.got.contains(3));
    }
}
