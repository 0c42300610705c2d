package com.brabenor.wpt.wptnative.module.workrelease.activity;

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

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.model.EventBusModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SaleSpecSettingActivityTest {

    private final List<Integer> events = new ArrayList<>();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventBusModel event) {
        events.add(event.getEvent());
    }

    @Test
    public void aGoodsItemGetsItsCategoryPriceStockAndShippingAndIsPublished() throws Exception {
        StubServer server = StubServer.start(new File("src/test/resources/publish"));
        SPUtils.getInstance("wpt_file_common").clear();
        // ButterKnife takes taps again once the main looper ran after one; a test that ended
        // before that leaves taps off in this class loader
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        EventBus.getDefault().register(this);
        // opened as WorkReleaseSpecActivity opens it for a 微+ item
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaleSpecSettingActivity.class)
                .putExtra("goodsId", "s9").putExtra("saleType", 1);
        final SaleSpecSettingActivity activity = Robolectric.buildActivity(SaleSpecSettingActivity.class, intent).setup().get();
        final TextView category = activity.findViewById(R.id.tv_categoty);
        await(() -> category.length() > 0);
        assertEquals("瓷器 - 青花", category.getText().toString());
        assertEquals("15%", ((TextView) activity.findViewById(R.id.et_proportions)).getText().toString());

        // 微+ goods must take returns, except fresh food (category 7)
        Switch returns = activity.findViewById(R.id.switch_enableReturn);
        assertTrue(returns.isChecked());
        returns.setChecked(false);
        assertTrue(returns.isChecked());
        assertEquals("微+商品须支持7天包退", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        activity.findViewById(R.id.ll_category).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView secList = sheet.findViewById(R.id.recyclerView);
        secList.measure(0, 0);
        secList.layout(0, 0, 1080, 1000);
        secList.getLayoutManager().findViewByPosition(0).performClick();
        sheet.findViewById(R.id.tv_rightBtn).performClick();
        assertEquals("生鲜 - 水果", category.getText().toString());
        returns.setChecked(false);
        assertFalse(returns.isChecked());

        assertFalse(activity.findViewById(R.id.tv_right_btn).isEnabled());
        ((EditText) activity.findViewById(R.id.et_price)).setText("120");
        ((EditText) activity.findViewById(R.id.et_stock)).setText("3");
        assertTrue(activity.findViewById(R.id.tv_right_btn).isEnabled());
        activity.clickRightBtn();
        await(activity::isFinishing);
        HttpUrl sent = server.last("/app/v1.0/standardgoodsmanage/to-sale-publish-l").getRequestUrl();
        assertEquals("s9", sent.queryParameter("goodsId"));
        assertEquals("7", sent.queryParameter("category"));
        assertEquals("7001", sent.queryParameter("secCategory"));
        assertEquals("15", sent.queryParameter("proportions"));
        assertEquals("120", sent.queryParameter("price"));
        assertEquals("3", sent.queryParameter("stock"));
        assertEquals("freePost", sent.queryParameter("expressFee"));
        assertEquals("0", sent.queryParameter("enableReturn"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(events.contains(25));
    }
}
