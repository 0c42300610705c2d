/*
 * Drives the login dialog's country picker end to end under Robolectric. A Hong Kong number is
 * typed into the dialog, and the next button stays disabled. A click on the country row starts
 * SelCountryActivity, and the test clicks its HK row. The picked code then has to show in the
 * dialog, go out with the send-code request and be stored as the last login country. The dialog is
 * held behind LayoutDialog's static calls, so tearDown dismisses it and onDialog looks views up
 * through its window.
 */
package com.brabenor.wpt.wptnative.country;

import static com.brabenor.wpt.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.TestHelper;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.wptnative.module.webview.WebLoginHelper;
import com.brabenor.wpt.wptnative.view.dialog.LayoutDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SelCountryActivityTest {

    /**
     * LayoutDialog is reached only through static calls, so a dialog left open here would still be
     * the one getDialog returns in the next test.
     */
    @After
    public void tearDown() {
        LayoutDialog.dismiss();
    }

    /**
     * The phone field, country row and buttons belong to the dialog's window, not to the host
     * activity's content.
     */
    private static View onDialog(int id) {
        return LayoutDialog.getDialog().getWindow().findViewById(id);
    }

    @Test
    public void aPickedCountryReachesTheLoginDialogAndIsSentWithTheNumber() throws Exception {
        // Serves answers from the login data folder and records every request, so the send-code
        // call can be read back afterwards.
        StubServer server = TestHelper.startServer("login");
        // The host is needed for two things: the dialog is shown over it, and shadowOf(host) later
        // hands back the intent that the country row starts.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        new WebLoginHelper(host, null).showLoginDialog();

        // a Hong Kong number does not pass the default +86 rule
        ((EditText) onDialog(R.id.et_weblogin_phone)).setText("91234567");
        assertFalse(onDialog(R.id.btn_weblogin_next).isEnabled());

        onDialog(R.id.ll_country).performClick();
        // Robolectric only records the start; getNextStartedActivity removes the intent from the
        // queue. The picker is then built from that same intent, so any extras the dialog put on
        // it reach the picker.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SelCountryActivity.class.getName(), started.getComponent().getClassName());
        SelCountryActivity picker = Robolectric.buildActivity(SelCountryActivity.class, started).setup().get();
        // Runs the work posted while the picker was set up, so the list has its data and rows
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) picker.findViewById(R.id.rv_country);
        List<CountryBean> countries = ((SelCountryActivity.CountryAdapter) list.getAdapter()).getData();
        // The last row with abbreviation HK wins. If no row matches, hk stays -1, no view holder
        // is found and the test fails on the next step.
        int hk = -1;
        for (int i = 0; i < countries.size(); i++) {
            if ("HK".equals(countries.get(i).getAbbreviation())) {
                hk = i;
            }
        }
        // findViewHolderForAdapterPosition gives a holder only for a row that is laid out. The HK
        // row must therefore fall inside the first screen of the list.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(hk);
        assertEquals("+852", ((TextView) row.itemView.findViewById(R.id.tv_item_country_code)).getText().toString());
        // No activity result is delivered here, so the checks that follow show the choice reaching
        // the dialog straight from the click, with the picker finishing.
        row.itemView.performClick();
        assertTrue(picker.isFinishing());

        // The list row shows "+852", while the dialog shows the bare "852" next to the
        // abbreviation.
        assertEquals("HK", ((TextView) onDialog(R.id.tv_country_simple_name)).getText().toString());
        assertEquals("852", ((TextView) onDialog(R.id.tv_country_code)).getText().toString());
        assertTrue(onDialog(R.id.btn_weblogin_next).isEnabled());

        onDialog(R.id.btn_weblogin_next).performClick();
        // The request goes out asynchronously, so the test polls the server's record until it
        // appears.
        waitFor(() -> server.last("/app/v1.0/user/send-code") != null);
        RecordedRequest sent = server.last("/app/v1.0/user/send-code");
        String body = sent.getBody().readUtf8();
        // The body is the failure message, so a failed check prints the whole form body that was
        // sent.
        assertTrue(body, body.contains("telephone=91234567") && body.contains("nationCode=852"));
        // the next login dialog starts from the picked country
        assertEquals("852", SPUtils.getInstance("wpt_file_common").getString("last_login_country_code"));
    }
}
