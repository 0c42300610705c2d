/*
 * Drives the sale-settings screen through one full publish against a stub server loaded with the
 * "publish" fixtures. The test waits for the loaded category and proportion, then checks that the
 * returns switch is held on for a category other than 7 and can be turned off once category 7's
 * first sub-category is picked. It fills in price and stock to enable the confirm button, then
 * checks the query the publish request carried, the RESULT_OK result and that event 25 was posted
 * on the default EventBus.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import static com.brabenor.wpt.wptnative.module.workrelease.activity.VideoSelectActivityTest.child;
import static com.brabenor.wpt.wptnative.module.workrelease.activity.WorkReleaseActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.TestHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.HttpUrl;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SaleSpecSettingActivityTest {

    /**
     * Collects what is posted on the default EventBus while registered; the test looks in got for
     * 25.
     */
    private final TestHelper.Events events = new TestHelper.Events();

    @After
    public void tearDown() {
        // The default bus is shared across tests, so this instance is removed after each one and
        // cannot catch a later test's events.
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void aGoodsItemGetsItsCategoryPriceStockAndShippingAndIsPublished() throws Exception {
        StubServer server = TestHelper.startServer("publish");
        // Registered before the activity is built, so event 25, posted when publishing succeeds,
        // is not missed.
        EventBus.getDefault().register(events);
        // opened as WorkReleaseSpecActivity opens it for a 微+ item
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaleSpecSettingActivity.class)
                .putExtra("goodsId", "s9").putExtra("saleType", 1);
        final SaleSpecSettingActivity activity = Robolectric.buildActivity(SaleSpecSettingActivity.class, intent).setup().get();
        final TextView category = activity.findViewById(R.id.tv_categoty);
        // The category text is set only after the server's answer reaches the main thread, so the
        // test polls for it.
        await(() -> category.length() > 0);
        assertEquals("瓷器 - 青花", category.getText().toString());
        assertEquals("15%", ((TextView) activity.findViewById(R.id.et_proportions)).getText().toString());

        // 微+ goods must take returns, except fresh food (category 7)
        Switch returns = activity.findViewById(R.id.switch_enableReturn);
        assertTrue(returns.isChecked());
        returns.setChecked(false);
        // Still checked: with a category other than 7 the screen puts the switch back and shows a
        // dialog, whose title is read next.
        assertTrue(returns.isChecked());
        assertEquals("微+商品须支持7天包退", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        activity.findViewById(R.id.ll_category).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView secList = sheet.findViewById(R.id.recyclerView);
        // child lays the list out first, so the row at position 0 exists; the request later shows
        // it as sub-category 7001.
        child(secList, 0).performClick();
        sheet.findViewById(R.id.tv_rightBtn).performClick();
        assertEquals("生鲜 - 水果", category.getText().toString());
        returns.setChecked(false);
        // With category 7 chosen, turning returns off now holds, and the request carries
        // enableReturn 0.
        assertFalse(returns.isChecked());

        // Confirm stays disabled until both price and stock have text.
        assertFalse(activity.findViewById(R.id.tv_right_btn).isEnabled());
        ((EditText) activity.findViewById(R.id.et_price)).setText("120");
        ((EditText) activity.findViewById(R.id.et_stock)).setText("3");
        assertTrue(activity.findViewById(R.id.tv_right_btn).isEnabled());
        activity.clickRightBtn();
        // Finishing marks the publish answer as handled, so only then is the recorded request
        // read.
        await(activity::isFinishing);
        HttpUrl sent = server.last("/app/v1.0/standardgoodsmanage/to-sale-publish-l").getRequestUrl();
        assertEquals("s9", sent.queryParameter("goodsId"));
        assertEquals("7", sent.queryParameter("category"));
        assertEquals("7001", sent.queryParameter("secCategory"));
        // The field shows "15%", but the request carries the bare number.
        assertEquals("15", sent.queryParameter("proportions"));
        assertEquals("120", sent.queryParameter("price"));
        assertEquals("3", sent.queryParameter("stock"));
        // The test never touches shipping, so this is the value the screen loaded or started with.
        assertEquals("freePost", sent.queryParameter("expressFee"));
        assertEquals("0", sent.queryParameter("enableReturn"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(events.got.contains(25));
    }
}
