/*
 * Walks WPTVerifyPhoneHelper's two-dialog phone binding against a server that serves the bindphone
 * data. The shared step checkNumberAndOpenCodeDialog drives the first dialog: an empty number is
 * rejected, then a typed number is formatted. It waits for the number check and the first SMS, and
 * returns the code dialog. Each test then drives the code dialog. The helper reports back only
 * through HelperListener.onBack, whose flags collect in backs, so an empty list means no report
 * was made. The two tests differ in the VerifyPhoneBean they pass, which decides whether a voice
 * call is offered, and in the data served for the final code check.
 */
package com.brabenor.wpt.wptnative.helper;

import static com.brabenor.wpt.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.TestHelper;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.model.VerifyPhoneBean;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WPTVerifyPhoneHelperTest {

    private StubServer server;
    private WPTVerifyPhoneHelper helper;
    /**
     * Each onBack call appends its flag, so the tests can check both whether a report came and
     * what it said.
     */
    private final List<Boolean> backs = new ArrayList<>();

    @Before
    public void setUp() {
        // A fresh server for each test, so server.last only ever sees this test's requests.
        server = TestHelper.startServer("bindphone");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        helper = new WPTVerifyPhoneHelper(activity, new WPTVerifyPhoneHelper.HelperListener() {
            @Override
            public void onBack(boolean isSuccess) {
                backs.add(isSuccess);
            }
        });
    }

    /**
     * server.last returns the most recent request to the path, or null if none was recorded. Call
     * this only after waiting for that request, or getRequestUrl throws.
     */
    private HttpUrl sent(String path) {
        return server.last(path).getRequestUrl();
    }

    /** Number check on the first dialog, then the second dialog with its first SMS sent. */
    private Dialog checkNumberAndOpenCodeDialog(VerifyPhoneBean bean) throws Exception {
        helper.showFirstDialog(bean);
        final Dialog first = ShadowDialog.getLatestDialog();
        TextView error = (TextView) first.findViewById(R.id.tv_first_error);
        // A click with the field still empty must show the error locally and send nothing.
        first.findViewById(R.id.tv_first_next).performClick();
        assertEquals("电话号码为空", error.getText().toString());
        EditText phone = (EditText) first.findViewById(R.id.et_phone);
        phone.setText("13812345678");
        // Typing eleven digits shows them grouped 3-4-4 with dashes. The requests below still
        // carry the plain digits, 13812345678.
        assertEquals("138-1234-5678", phone.getText().toString());
        first.findViewById(R.id.tv_first_next).performClick();

        // Waits for both the SMS request and a newer latest dialog, because the number check, the
        // SMS and the dialog swap all finish asynchronously.
        waitFor(() -> server.last("/app/v1.0/telephone/sms") != null && ShadowDialog.getLatestDialog() != first);
        assertEquals("13812345678", sent("/app/v1.0/telephone/verify-tel-l").queryParameter("tel"));
        // No country was picked, so the default nation code 86 goes with the number.
        assertEquals("86", sent("/app/v1.0/telephone/verify-tel-l").queryParameter("nationCode"));
        assertFalse(first.isShowing());
        final Dialog two = ShadowDialog.getLatestDialog();
        assertTrue(two.isShowing());
        assertEquals("sms", sent("/app/v1.0/telephone/sms").queryParameter("type"));
        assertEquals("13812345678", sent("/app/v1.0/telephone/sms").queryParameter("tel"));
        // The countdown shows only once the SMS step has run, so the tips text is read after this
        // point.
        waitFor(() -> two.findViewById(R.id.tv_countdown_btn).getVisibility() == View.VISIBLE);
        assertEquals("验证码已发送至138-1234-5678", ((TextView) two.findViewById(R.id.tv_send_sms_tips)).getText().toString());
        return two;
    }

    @Test
    public void aNumberIsCheckedSentByCallAfterTheCountdownThenVerifiedAndStored() throws Exception {
        VerifyPhoneBean bean = new VerifyPhoneBean();
        bean.setHide(false); // the voice call is offered
        final Dialog two = checkNumberAndOpenCodeDialog(bean);

        View sms = two.findViewById(R.id.tv_sms_btn);
        View call = two.findViewById(R.id.tv_call_btn);
        // The call button stays hidden while the countdown runs, even though the bean offers a
        // call.
        assertEquals(View.GONE, call.getVisibility());
        // Advances the main looper's clock by 61 seconds, so all posted countdown ticks run
        // without a real wait. Afterwards the SMS button is back and the call button shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, sms.getVisibility());
        assertEquals(View.VISIBLE, call.getVisibility());
        call.performClick();
        waitFor(() -> server.last("/app/v1.0/telephone/call") != null
                && two.findViewById(R.id.tv_send_call_tips).getVisibility() == View.VISIBLE);
        assertEquals("call", sent("/app/v1.0/telephone/call").queryParameter("type"));
        // The number in the tips text comes from the served data, not from the app.
        assertEquals("请留意号码为106900000000的来电", ((TextView) two.findViewById(R.id.tv_send_call_tips)).getText().toString());

        // a code that is not four digits stays here; four digits go to the server
        ((EditText) two.findViewById(R.id.et_secret_code)).setText("12");
        // A two-digit code fails the four-digit check locally. The error shows and no request is
        // sent.
        two.findViewById(R.id.tv_ok_btn).performClick();
        assertEquals("验证码错误", ((TextView) two.findViewById(R.id.tv_two_error)).getText().toString());
        assertEquals(null, server.last("/app/v1.0/telephone/to-update-tel-l"));
        ((EditText) two.findViewById(R.id.et_secret_code)).setText("1234");
        two.findViewById(R.id.tv_ok_btn).performClick();

        // onBack fires only after the server's answer is handled, so the test waits for it before
        // reading the request and the login state.
        waitFor(() -> !backs.isEmpty());
        HttpUrl verify = sent("/app/v1.0/telephone/to-update-tel-l");
        assertEquals("13812345678", verify.queryParameter("tel"));
        assertEquals("1234", verify.queryParameter("code"));
        assertEquals("86", verify.queryParameter("nationCode"));
        assertFalse(two.isShowing());
        // One report, marked success.
        assertEquals(true, backs.get(0));
        // The answer to the code check logs the user in with cookie ck_bound. The next check shows
        // the same cookie in the shared request headers.
        assertTrue(WPTUserInfo.getInstance().isLogin());
        assertEquals("ck_bound", WPTUserInfo.getInstance().getLogin_cookie());
        assertTrue(WPTUserInfo.getInstance().hasTelephone());
        assertTrue(WPTHttpManager.getInstance().getHeaders().get("Cookie").contains("userinfo_cookie=ck_bound;"));
    }

    @Test
    public void dataHeldByOtherAccountsIsListedAndTheNumberIsNotBound() throws Exception {
        final Dialog two = checkNumberAndOpenCodeDialog(null);
        // the default settings offer no voice call
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.GONE, two.findViewById(R.id.tv_call_btn).getVisibility());

        // Later answers come from bindphone_taken, while the number check and the SMS above were
        // served from bindphone. The code check therefore gets the "number taken" answer.
        server.useData(new File("src/test/resources/bindphone_taken"));
        ((EditText) two.findViewById(R.id.et_secret_code)).setText("1234");
        two.findViewById(R.id.tv_ok_btn).performClick();
        // The error dialog replaces the code dialog. The idle lets its list lay out before rows
        // are read.
        waitFor(() -> ShadowDialog.getLatestDialog() != two);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog errors = ShadowDialog.getLatestDialog();
        assertTrue(errors.isShowing());
        assertFalse(two.isShowing());
        assertEquals("当前账户已存在以下数据\n暂时不能与13812345678绑定",
                ((TextView) errors.findViewById(R.id.tv_error_title)).getText().toString());
        RecyclerView list = (RecyclerView) errors.findViewById(R.id.rv_error);
        // Two accounts are listed. Position 1 is the second of them.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("老账户乙", ((TextView) row.findViewById(R.id.tv_error_nickname)).getText().toString());
        assertEquals("u_old_2", ((TextView) row.findViewById(R.id.tv_error_uri)).getText().toString());

        errors.findViewById(R.id.tv_error_close).performClick();
        assertFalse(errors.isShowing());
        // Gives any delayed callback a second to run after the close. backs must still be empty:
        // closing the error list reports nothing, and no login happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(backs.isEmpty());
        assertFalse(WPTUserInfo.getInstance().isLogin());
    }
}
