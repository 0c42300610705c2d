/*
 * Exercises WPTHttpManager's get and post against a stub server loaded with the "http" fixtures,
 * capturing each HttpResponse through a callback and polling for it. The cases cover parsing into
 * the model along with the common headers, the -2 code for a body that does not parse, and the -1
 * code and net-failed text for a refused connection. They also cover code 900, which logs the user
 * out before the callback runs, and how WPTUserInfo recovers stored login data. Several cases
 * change the WPTUserInfo singleton and call clearHeaders so the manager's headers are rebuilt from
 * it.
 */
package com.brabenor.wpt.wptnative.network;

import static com.brabenor.wpt.TestHelper.toasted;
import static com.brabenor.wpt.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.TestHelper;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.wptnative.base.WPTIMInfo;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.model.CommonModel;
import com.brabenor.wpt.wptnative.model.ScModel;
import com.brabenor.wpt.wptnative.model.UserInfoDataBean;
import com.brabenor.wpt.wptnative.view.dialog.LayoutDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WPTHttpManagerTest {

    private StubServer server;
    /**
     * Holds the last response; it stays null until a callback fires and must be reset before a
     * second request.
     */
    private HttpResponse answer;
    private final WPTHttpManager.HttpCallback callback = new WPTHttpManager.HttpCallback() {
        @Override
        public void onHttpResponse(HttpResponse response) {
            answer = response;
        }
    };

    @Before
    public void setUp() {
        server = StubServer.start(new File("src/test/resources/http"));
    }

    private HttpResponse await() throws Exception {
        // Responses are delivered asynchronously, so this polls until a callback has set answer.
        waitFor(() -> answer != null);
        return answer;
    }

    @Test
    public void getAndPostParseIntoTheModelWithTheCommonHeaders() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("sc", "s1");
        WPTHttpManager.getInstance().get("/app/v1.0/test/sc", params, ScModel.class, callback);
        HttpResponse response = await();
        assertEquals(0, response.getCode());
        assertEquals("c_test", ((ScModel) response.getData()).getData().getChannel());
        RecordedRequest get = server.last("/app/v1.0/test/sc");
        assertEquals("GET", get.getMethod());
        assertEquals("s1", get.getRequestUrl().queryParameter("sc"));
        // The common headers go out with every request: a user agent marked android, the session
        // cookie, and a fixed REFERER.
        assertTrue(get.getHeader("User-Agent").contains(" os/android"));
        assertTrue(get.getHeader("Cookie").contains("sessionId=" + MyApp.getInstance().getSessionId()));
        assertEquals("app.auction-shop.example", get.getHeader("REFERER"));

        // Reset so the next await waits for the post's answer instead of returning the get's.
        answer = null;
        // The same map is reused, so the post carries both sc and page.
        params.put("page", "2");
        WPTHttpManager.getInstance().post("/app/v1.0/test/sc", params, ScModel.class, callback);
        assertEquals(0, await().getCode());
        RecordedRequest post = server.last("/app/v1.0/test/sc");
        assertEquals("POST", post.getMethod());
        String body = post.getBody().readUtf8();
        assertTrue(body, body.contains("page=2") && body.contains("sc=s1"));
    }

    @Test
    public void aBodyThatDoesNotParseGivesMinusTwo() throws Exception {
        WPTHttpManager.getInstance().get("/app/v1.0/test/broken", null, ScModel.class, callback);
        // A null parameter map is accepted.
        assertEquals(-2, await().getCode());
    }

    @Test
    public void aRefusedConnectionGivesMinusOneAndTheNetFailedText() throws Exception {
        int port;
        // Binding to port 0 takes a free port, and closing the socket frees it, so the request
        // below finds nothing listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // A full URL can be passed in place of a path.
        WPTHttpManager.getInstance().get("http://127.0.0.1:" + port + "/x", null, ScModel.class, callback, true, false);
        HttpResponse response = await();
        assertEquals(-1, response.getCode());
        assertEquals(MyApp.getInstance().getString(R.string.net_failed), response.getMsg());
    }

    @Test
    public void code900LogsOutPostsEvent5AndShowsTheLoginDialogOverTheTopActivity() throws Exception {
        UserInfoDataBean user = new UserInfoDataBean();
        user.setCookie("ck_old");
        WPTUserInfo.getInstance().writeUserInfo(user);
        WPTIMInfo.getInstance().setIm_cookie("im_old");
        // Makes the manager rebuild its headers from the user info just written, as the old cookie
        // in them shows.
        WPTHttpManager.getInstance().clearHeaders();
        assertTrue(WPTHttpManager.getInstance().getHeaders().get("Cookie").contains("userinfo_cookie=ck_old;"));
        // The newest activity, over which the login dialog is expected to open.
        BaseActivity top = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TestHelper.Events events = new TestHelper.Events();
        // Removing sticky events keeps events.got down to what this request causes.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().register(events);
        // Starts true, so a false value proves the callback saw the logged-out state.
        final boolean[] loggedInAtCallback = {true};
        try {
            WPTHttpManager.getInstance().post("/app/v1.0/user/to-attention-l", null, CommonModel.class,
                    new WPTHttpManager.HttpCallback() {
                        @Override
                        public void onHttpResponse(HttpResponse response) {
                            loggedInAtCallback[0] = WPTUserInfo.getInstance().isLogin();
                            answer = response;
                        }
                    });
            assertEquals(900, await().getCode());
            assertTrue(events.got.contains(5));
        } finally {
            // In a finally block, so the listener is removed from the shared bus even when an
            // assertion fails.
            EventBus.getDefault().unregister(events);
        }
        // logged out before the caller hears of it; the next request goes without the old cookies
        assertFalse(loggedInAtCallback[0]);
        assertEquals("", WPTIMInfo.getInstance().getIm_cookie());
        String cookie = WPTHttpManager.getInstance().getHeaders().get("Cookie");
        // Both cookies are now present with empty values.
        assertTrue(cookie, cookie.contains("userinfo_cookie=;") && cookie.contains("im_staff_cookie=;"));
        assertTrue(toasted("登录已过期，请重新登录"));

        assertTrue(LayoutDialog.isShowing());
        assertTrue(LayoutDialog.getDialog().findViewById(R.id.et_weblogin_phone) != null);
        Context owner = LayoutDialog.getDialog().getContext();
        // The dialog's context can be wrapped, for example in a theme wrapper, so the wrappers are
        // peeled off until the activity is reached.
        while (owner instanceof ContextWrapper && !(owner instanceof BaseActivity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        assertSame(top, owner);
        // The dialog is reached through static methods, so it is dismissed to keep it from
        // reaching other tests.
        LayoutDialog.dismiss();
    }

    @Test
    public void storedUserInfoThatDoesNotParseFallsBackToTheSeparateLoginKeys() {
        WPTUserInfo.getInstance().clearInfo();
        // "{" is not valid JSON, so the stored user info cannot be read.
        SPUtils.getInstance("wpt_file_login").put("APP_USER_INFO_KEY", "{");
        SPUtils.getInstance("wpt_file_login").put("login_cookie", "ck_kept");
        WPTHttpManager.getInstance().clearHeaders();
        // The header is rebuilt from the separately stored login_cookie.
        assertTrue(WPTHttpManager.getInstance().getHeaders().get("Cookie").contains("userinfo_cookie=ck_kept;"));
        WPTUserInfo.getInstance().clearInfo();
    }

    @Test
    public void thePhoneFlagWrittenUnderASubAccountKeepsTheMainCookieForTheNextStart() {
        UserInfoDataBean user = new UserInfoDataBean();
        user.setCookie("ck_main");
        user.setUserinfo(new UserInfoDataBean.UserinfoBean());
        WPTUserInfo.getInstance().writeUserInfo(user);
        // While the sub-account cookie is set, it is the current login cookie, as the check below
        // shows.
        WPTUserInfo.getInstance().setSubAccountCookie("ck_sub");
        WPTUserInfo.getInstance().writeHasTelephone("1");
        assertEquals("ck_sub", WPTUserInfo.getInstance().getLogin_cookie());
        // 重启: 单例从存着的数据重新读
        ReflectionHelpers.setStaticField(WPTUserInfo.class, "instance", null);
        // After reloading, the stored main cookie comes back, not the sub-account's, and the phone
        // flag is kept.
        assertEquals("ck_main", WPTUserInfo.getInstance().getLogin_cookie());
        assertTrue(WPTUserInfo.getInstance().hasTelephone());
        WPTUserInfo.getInstance().clearInfo();
    }
}
