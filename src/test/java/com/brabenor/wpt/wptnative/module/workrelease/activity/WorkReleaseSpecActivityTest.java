/*
 * Drives the goods spec editor for a new item of saleType 1, which opens with one photo that is
 * already uploaded and a description draft kept in the common preferences. The test waits for the
 * editor to load its settings from the stub server, then checks that a submit without a title
 * shows a dialog and sends nothing. After a title is entered, the submitted form is checked, along
 * with the intent that opens SaleSpecSettingActivity for a result. A RESULT_OK from that screen
 * closes this one and empties the draft.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import static com.brabenor.wpt.wptnative.module.workrelease.activity.WorkReleaseActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.model.WorksModel;
import com.brabenor.wpt.wptnative.module.workrelease.adapter.WorksAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WorkReleaseSpecActivityTest {

    /**
     * Built in the test; tearDown runs the remaining lifecycle steps.
     */
    private ActivityController<WorkReleaseSpecActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void aGoodsItemIsWrittenFromItsDraftSubmittedAndClosedOnceItsSettingsArePublished() throws Exception {
        StubServer server = StubServer.start(new File("src/test/resources/publish"));
        // Cleared first so the draft key is the only stored value the editor can find.
        SPUtils.getInstance("wpt_file_common").clear();
        SPUtils.getInstance("wpt_file_common").put("sp_saleedit_plus_content", "草稿描述");
        // opened as JumpRouter opens it once the photos picked for /app/standardGoods/edit?type=1 are up
        ArrayList<WorksModel> images = new ArrayList<>();
        WorksModel image = new WorksModel();
        // The local id is an address on the stub server, and the server id p1 is what the
        // submitted form lists for this photo.
        image.setLocalId(server.url() + "/img/p1.png");
        image.setServerId("p1");
        images.add(image);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkReleaseSpecActivity.class)
                .putExtra("uploadImgList", images).putExtra("saleType", 1);
        controller = Robolectric.buildActivity(WorkReleaseSpecActivity.class, intent).setup();
        final WorkReleaseSpecActivity activity = controller.get();
        // The editor loads its settings once started; the checks below need that answer to have
        // arrived.
        await(() -> server.last("/app/v1.0/standardgoodsmanage/goods-publish-l") != null);

        List<WorksModel> works = ((WorksAdapter) ((RecyclerView) activity.findViewById(R.id.rv_works)).getAdapter()).getData();
        // The grid holds three entries, with the passed photo first.
        assertEquals(3, works.size());
        assertEquals("p1", works.get(0).getServerId());
        // a new item keeps its draft, not the server's copy
        assertEquals("草稿描述", activity.etWorksContent.getText().toString());
        // Disabled while the title is empty.
        assertFalse(activity.findViewById(R.id.tv_right_btn).isEnabled());

        // Called directly, so the validation runs even though the button is disabled; it shows a
        // dialog and sends no request.
        activity.clickRightBtn();
        assertEquals("标题不能为空!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        assertNull(server.last("/app/v1.0/standardgoodsmanage/to-goods-publish-l"));
        ((EditText) activity.findViewById(R.id.et_works_title)).setText("青花小罐");
        assertTrue(activity.findViewById(R.id.tv_right_btn).isEnabled());
        activity.clickRightBtn();
        // The submit answer arrives asynchronously, and the settings screen is started for a
        // result only after it.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        String form = server.last("/app/v1.0/standardgoodsmanage/to-goods-publish-l").getBody().readUtf8();
        // The form is URL-encoded, so the title and the image list appear percent-encoded, while
        // saleType=1 appears as is.
        assertTrue(form, form.contains("title=%E9%9D%92%E8%8A%B1%E5%B0%8F%E7%BD%90"));
        assertTrue(form, form.contains("saleType=1"));
        assertTrue(form, form.contains("imgList=%5B%22p1%22%5D"));
        // The returned goods id s9 and the same saleType are passed on to the settings screen.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SaleSpecSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("s9", settings.getStringExtra("goodsId"));
        assertEquals(1, settings.getIntExtra("saleType", 0));

        // published there: the draft goes and so does this screen
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        // SPUtils returns an empty string for a missing key, so this holds whether the draft was
        // removed or emptied.
        assertEquals("", SPUtils.getInstance("wpt_file_common").getString("sp_saleedit_plus_content"));
    }
}
