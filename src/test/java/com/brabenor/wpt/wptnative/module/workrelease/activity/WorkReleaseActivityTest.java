/*
 * Covers the item editor WorkReleaseActivity against a local server over the publish data: loading
 * an item for editing, the publish agreement, and the two-level category picker with its scope,
 * deposit and template rules. It also covers submitting the form, uploading photos picked from a
 * web page, adding photos in the editor, and keeping an unsaved new item as a draft. openFromPage
 * opens the editor the way a web link does and keeps its controller so tearDown can destroy it.
 * await, photo and picked are shared with the other workrelease tests: await moves the main looper
 * on while real time passes so server answers can land.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import static com.brabenor.wpt.TestHelper.assertThreadsEnd;
import static com.brabenor.wpt.TestHelper.requests;
import static com.brabenor.wpt.TestHelper.threads;
import static com.brabenor.wpt.wptnative.module.workrelease.activity.VideoSelectActivityTest.child;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.im.chat.JumpRouter;
import com.brabenor.wpt.wptnative.model.WorksModel;
import com.brabenor.wpt.wptnative.module.webview.WebviewActivity;
import com.brabenor.wpt.wptnative.module.workrelease.adapter.WorksAdapter;
import com.brabenor.wpt.wptnative.report.TxPhotoSignManager;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.BooleanSupplier;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.utils.SerializableHashMap;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WorkReleaseActivityTest {

    private StubServer server;
    private BaseActivity host;
    private ActivityController<WorkReleaseActivity> controller;

    @Before
    public void setUp() {
        server = StubServer.start(new File("src/test/resources/publish"));
        SPUtils.getInstance("wpt_file_common").clear();
        // the upload sign is kept once fetched, also one from a test before: fetch this test's own
        ReflectionHelpers.setStaticField(TxPhotoSignManager.class, "instance", null);
        // A plain BaseActivity hosts JumpRouter's calls, and the editor intent it starts is read
        // from its shadow.
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // controller stays null in tests that never open the editor this way, such as the page
        // photo upload.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Lets the stand-in server answer; the app's clock moves on 10 ms per round. */
    static void await(BooleanSupplier done) throws InterruptedException {
        Instant deadline = Instant.now().plusSeconds(20);
        // The condition is checked before each round, and once more after the loop so a pass in
        // the final round still counts; about 2000 rounds fit in the 20 s.
        while (!done.getAsBoolean() && Instant.now().isBefore(deadline)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Opens the editor the way a web page does, through JumpRouter. */
    private WorkReleaseActivity openFromPage(String query) {
        // The saleEdit154 link under AppConfig.baseUrl is routed to this editor; query carries
        // goodsId, or is empty for a new item.
        JumpRouter.handleUrl(host, new WebView(host), AppConfig.baseUrl + "/webApp/auction/saleEdit154" + query);
        Intent intent = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(WorkReleaseActivity.class, intent).setup();
        return controller.get();
    }

    private int loads() {
        // Counts every load of the item so far; a second load shows that the screen read the
        // shop's state again.
        return requests(server, "/app/v1.0/salemanage/goods-publish-l").size();
    }

    @Test
    public void anItemIsLoadedForEditingGivenACategoryAndAttributesThenSubmittedToTheAuctionSettings() throws Exception {
        final WorkReleaseActivity activity = openFromPage("?goodsId=g1");
        final WorksAdapter adapter = (WorksAdapter) ((RecyclerView) activity.findViewById(R.id.rv_works)).getAdapter();
        // the loaded item comes in a new list
        await(() -> adapter.getData().size() == 4);
        // The four slots are the two loaded photos, the add-photo slot and the add-video slot, in
        // that order.
        List<WorksModel> works = adapter.getData();
        assertEquals("g1", server.last("/app/v1.0/salemanage/goods-publish-l").getRequestUrl().queryParameter("goodsId"));
        assertEquals("清代青花碗", activity.etWorksContent.getText().toString());
        // The first photo keeps its full URL as local id, the second its file name as server id.
        assertEquals(server.url() + "/img/a1.png", works.get(0).getLocalId());
        assertEquals("a2.png", works.get(1).getServerId());
        assertEquals(R.mipmap.add_image_icon, works.get(2).getWorksResId());
        assertEquals(R.mipmap.add_video_icon, works.get(3).getWorksResId());
        TextView category = activity.findViewById(R.id.tv_category);
        assertEquals("瓷器-青花-清代", category.getText().toString());
        assertTrue(activity.findViewById(R.id.tv_right_btn).isEnabled());

        // the publish agreement, not yet signed: agreeing signs it, and it then only shows
        activity.findViewById(R.id.tv_show_agreement).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) agreement.findViewById(R.id.tv_txt)).getText().toString().startsWith("拍品发布协议"));
        agreement.findViewById(R.id.tv_right).performClick();
        // Agreeing signs over the network, so each round reopens the agreement until
        // ll_select_close is hidden, which marks it as signed.
        await(() -> {
            activity.findViewById(R.id.tv_show_agreement).performClick();
            return agreement.findViewById(R.id.ll_select_close).getVisibility() == View.GONE;
        });
        assertNotNull(server.last("/app/v1.0/salemanage/agreement-l"));
        agreement.findViewById(R.id.tv_close).performClick();

        // the category: first the top-level list, then the sub categories of the one chosen
        activity.findViewById(R.id.rl_category).performClick();
        // The top-level categories come in an AlertDialog list; position 0 is 瓷器 and opens the
        // sheet of its sub categories.
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        list.getListView().performItemClick(null, 0, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("瓷器", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView secList = sheet.findViewById(R.id.recyclerView);
        // the item's own sub category 青花 is chosen, with its tags on offer below the list
        assertEquals(2, ((RecyclerView) child(secList, 4).findViewById(R.id.rv_tags)).getAdapter().getItemCount());
        child(secList, 1).performClick();
        sheet.findViewById(R.id.tv_rightBtn).performClick();
        // Confirming sets the category text to the new pair, dropping the old third part.
        assertEquals("瓷器-粉彩", category.getText().toString());

        // 粉彩 has a template: its attributes are asked for, the required one first
        final RecyclerView templates = activity.findViewById(R.id.rv_template);
        await(() -> templates.getAdapter().getItemCount() == 2);
        // The template is fetched for sub category 2002, the one chosen above.
        assertEquals("2002", server.last("/app/v1.0/salemanage/get-category-template-l").getRequestUrl().queryParameter("secCategory"));
        assertEquals(View.VISIBLE, templates.getVisibility());
        RecyclerView options = child(templates, 0).findViewById(R.id.rv_template_option);
        ((EditText) child(templates, 1).findViewById(R.id.et_template_input)).setText("12cm");
        // Row 1's input is filled but row 0's required option is not, so publishing is refused and
        // no request is made.
        activity.clickRightBtn();
        assertEquals(null, server.last("/app/v1.0/salemanage/to-goods-publish-l"));
        child(options, 1).performClick();

        activity.clickRightBtn();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        RecordedRequest sent = server.last("/app/v1.0/salemanage/to-goods-publish-l");
        // The body is read as raw form data, so each field below is compared URL-encoded.
        String form = sent.getBody().readUtf8();
        assertTrue(form, form.contains("goodsId=g1"));
        // contains("category=2") alone would also match secCategory=2002, so the field must be
        // followed by & or end the body.
        assertTrue(form, form.contains("category=2&") || form.endsWith("category=2"));
        assertTrue(form, form.contains("secCategory=2002"));
        assertTrue(form, form.contains("content=%E6%B8%85%E4%BB%A3%E9%9D%92%E8%8A%B1%E7%A2%97"));
        assertTrue(form, form.contains("imgList=%5B%22a1.png%22%2C%22a2.png%22%5D"));
        assertTrue(form, form.contains("secCategoryTemplate=%7B%222002%22%3A%7B%222002_1%22%3A%222%22%2C%222002_2%22%3A%2212cm%22%7D%7D"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuctionSaleSettingActivity.class.getName(), next.getComponent().getClassName());
        // The settings screen gets goodsId g2 from the publish answer, not the g1 that was edited.
        assertEquals("g2", next.getStringExtra("goodsId"));
    }

    @Test
    public void anOptionChosenInATemplateRowIsStillSubmittedAfterTheRowIsBoundAgain() throws Exception {
        final WorkReleaseActivity activity = openFromPage("?goodsId=g1");
        // The category row only exists once the item has loaded, so both its presence and its text
        // are waited for.
        await(() -> activity.findViewById(R.id.tv_category) != null
                && ((TextView) activity.findViewById(R.id.tv_category)).length() > 0);
        activity.findViewById(R.id.rl_category).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        child((RecyclerView) sheet.findViewById(R.id.recyclerView), 1).performClick();
        sheet.findViewById(R.id.tv_rightBtn).performClick();
        final RecyclerView templates = activity.findViewById(R.id.rv_template);
        await(() -> templates.getAdapter().getItemCount() == 2);
        // Option 1 of the required template row is chosen in its nested option list.
        child((RecyclerView) child(templates, 0).findViewById(R.id.rv_template_option), 1).performClick();

        // the row comes back on screen (scrolled off and back): bound again, 民国 still chosen
        templates.getAdapter().notifyItemChanged(0);
        // Idling runs the rebind requested above before publishing, so the submitted value shows
        // whether the choice survived it.
        shadowOf(Looper.getMainLooper()).idle();
        activity.clickRightBtn();
        await(() -> server.last("/app/v1.0/salemanage/to-goods-publish-l") != null);
        String form = server.last("/app/v1.0/salemanage/to-goods-publish-l").getBody().readUtf8();
        // Only the required row's part is checked, as the other row is left empty here.
        assertTrue(form, form.contains("secCategoryTemplate=%7B%222002%22%3A%7B%222002_1%22%3A%222%22"));
    }

    @Test
    public void anItemIsLoadedForEditingAlsoWhenTheServerSendsNoTemplates() throws Exception {
        // Switches the server's data to a folder without templates before the editor makes any
        // request.
        server.useData(new File("src/test/resources/publish_notemplate"));
        final WorkReleaseActivity activity = openFromPage("?goodsId=g1");
        final WorksAdapter adapter = (WorksAdapter) ((RecyclerView) activity.findViewById(R.id.rv_works)).getAdapter();
        await(() -> adapter.getData().size() == 4);
        assertEquals("清代青花碗", activity.etWorksContent.getText().toString());
        assertEquals("瓷器-青花-清代", ((TextView) activity.findViewById(R.id.tv_category)).getText().toString());
    }

    /** A picked photo, big enough (over 100 KB) to be compressed before the upload. */
    static File photo(String name) throws Exception {
        // A fixed seed makes every call draw the same pixels, so file sizes repeat from run to
        // run.
        Random random = new Random(1);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                // Random opaque colours barely compress, which keeps the 400×300 PNG over 100 KB;
                // the test checks the size before relying on it.
                bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** What the photo picker answers. */
    static Intent picked(File... files) {
        ArrayList<String> paths = new ArrayList<>();
        HashMap<String, Boolean> original = new HashMap<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
            original.put(file.getAbsolutePath(), false);
        }
        SerializableHashMap map = new SerializableHashMap();
        map.setMap(original);
        // The picker's answer: SELECTED_PHOTOS lists absolute paths, and "map" maps each path to
        // false inside a SerializableHashMap.
        return new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths).putExtra("map", map);
    }

    @Test
    public void photosPickedFromThePageAreCompressedUploadedAndOpenTheEditor() throws Exception {
        Set<Thread> uploadThreads = threads("upload-image");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent page = new Intent(host, WebviewActivity.class).putExtra(AppConfig.targetUrlKey, server.url() + "/uri/page");
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, page).setup().get();
        JumpRouter.handleUrl(web, new WebView(web), AppConfig.baseUrl + "/app/uploadImg/saleEdit");

        // the camera-or-gallery menu; the gallery opens the photo picker
        Dialog menu = ShadowDialog.getLatestDialog();
        // The second entry of the camera-or-gallery menu is the gallery.
        menu.findViewById(R.id.tv_second).performClick();
        await(() -> shadowOf(web).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(web).getNextStartedActivityForResult().intent;
        // Starting for a result also queues a plain started intent; draining it here makes the
        // later wait find the editor, not the picker.
        shadowOf(web).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());

        File big = photo("big.png");
        assertTrue(big.length() > 100 * 1024);
        shadowOf(web).receiveResult(picker, Activity.RESULT_OK, picked(big, photo("small.png")));
        await(() -> shadowOf(web).peekNextStartedActivity() != null);

        List<RecordedRequest> uploads = new ArrayList<>();
        for (RecordedRequest request : server.requests()) {
            // Uploads are told apart by this path prefix, which the upload's task id follows.
            if (request.getPath().startsWith("/files/v2//appwpt/")) {
                uploads.add(request);
            }
        }
        assertEquals(2, uploads.size());
        // signed with what the sign request answered
        assertEquals("sign-from-server", uploads.get(0).getHeader("Authorization"));
        String first = uploads.get(0).getBody().readUtf8();
        assertTrue(first.contains("name=\"op\"") && first.contains("upload"));
        // the big photo went up as a JPEG, smaller than the PNG that was picked
        assertTrue(first.contains("IMG_") && first.contains(".jpg"));
        // The first upload body is smaller than the picked PNG, so the photo was re-encoded before
        // upload.
        assertTrue(uploads.get(0).getBodySize() < big.length());

        Intent editor = shadowOf(web).getNextStartedActivity();
        assertEquals(WorkReleaseActivity.class.getName(), editor.getComponent().getClassName());
        List<WorksModel> images = (List<WorksModel>) editor.getSerializableExtra("uploadImgList");
        assertEquals(2, images.size());
        // The local id is the image URL the upload answered with.
        assertEquals(server.url() + "/appwpt.image.myqcloud.com/p1.png", images.get(0).getLocalId());
        String taskId = uploads.get(0).getPath().substring("/files/v2//appwpt/".length());
        // The first image's server id begins with the task id taken from its upload path, tying
        // each image to its own upload.
        assertTrue(images.get(0).getServerId(), images.get(0).getServerId().startsWith(taskId));
        // the upload's thread ends with it
        assertThreadsEnd("upload-image", uploadThreads);
    }

    @Test
    public void subCategoriesOutOfTheShopsScopeOrShortOfDepositAreNotChosen() throws Exception {
        final WorkReleaseActivity activity = openFromPage("?goodsId=g1");
        // the category row is inflated once the item has loaded
        await(() -> activity.findViewById(R.id.tv_category) != null
                && ((TextView) activity.findViewById(R.id.tv_category)).length() > 0);
        final TextView category = activity.findViewById(R.id.tv_category);
        activity.findViewById(R.id.rl_category).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView secList = sheet.findViewById(R.id.recyclerView);

        // 官窑 needs a scope the shop lacks: the reviewer's QR code instead; closing it closes both
        child(secList, 2).performClick();
        Dialog qrCode = ShadowDialog.getLatestDialog();
        // The QR dialog names the sub category the shop has no scope for.
        assertEquals("开通【官窑】上传权限，请联系审核人员", ((TextView) qrCode.findViewById(R.id.tv_top)).getText().toString());
        qrCode.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the QR dialog and idling also closes the sheet behind it, and the category
        // keeps its old value.
        assertFalse(sheet.isShowing());
        assertEquals("瓷器-青花-清代", category.getText().toString());
        // the closed picker has the shop's state read again when the screen comes back
        controller.pause().resume();
        // Pausing and resuming triggers a second load, which loads() reaching 2 confirms.
        await(() -> loads() == 2);

        // 斗彩 needs 500 of deposit and the shop holds 100: the button tops it up instead
        activity.findViewById(R.id.rl_category).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The sheet and list from the first opening are used again after reopening, so the same
        // dialog is shown each time; row 3 is 斗彩.
        child(secList, 3).performClick();
        TextView done = sheet.findViewById(R.id.tv_rightBtn);
        assertEquals("去充值", done.getText().toString());
        // The shortfall is 500 − 100 = 400, shown with one decimal.
        assertEquals("消保金还需400.0元", ((TextView) sheet.findViewById(R.id.tv_rtBail)).getText().toString());
        done.performClick();
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra(AppConfig.targetUrlKey);
        // The top-up link carries amount=40000, the 400 shortfall times 100, and the category
        // stays unchanged.
        assertTrue(url, url.startsWith(server.url() + "/bail?amount=40000"));
        assertEquals("瓷器-青花-清代", category.getText().toString());
    }

    @Test
    public void photosAddedInTheEditorGoBeforeTheAddAndVideoSlots() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final WorkReleaseActivity activity = openFromPage("?goodsId=g1");
        final RecyclerView grid = activity.findViewById(R.id.rv_works);
        final WorksAdapter adapter = (WorksAdapter) grid.getAdapter();
        await(() -> adapter.getData().size() == 4);
        // Position 2 is the add-photo slot, right after the two loaded photos.
        child(grid, 2).findViewById(R.id.ll_works_spec).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // nine photos at most: seven more here
        assertEquals(7, picker.getIntExtra("MAX_COUNT", 0));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked(photo("more.png")));
        // One new photo lands at index 2, pushing the add-photo and add-video slots to 3 and 4.
        await(() -> adapter.getData().size() == 5);
        List<WorksModel> works = adapter.getData();
        assertEquals(server.url() + "/appwpt.image.myqcloud.com/p1.png", works.get(2).getLocalId());
        assertEquals(R.mipmap.add_image_icon, works.get(3).getWorksResId());
        assertEquals(R.mipmap.add_video_icon, works.get(4).getWorksResId());
    }

    @Test
    public void aNewItemLeftWithoutSavingToTheServerIsRestoredAsADraft() throws Exception {
        // a new item, opened with the photo uploaded on the page
        ArrayList<WorksModel> images = new ArrayList<>();
        WorksModel image = new WorksModel();
        image.setLocalId(server.url() + "/img/p1.png");
        image.setServerId("p1");
        images.add(image);
        // A new item is opened straight from an intent with uploadImgList and no goodsId.
        Intent intent = new Intent(host, WorkReleaseActivity.class).putExtra("uploadImgList", images);
        controller = Robolectric.buildActivity(WorkReleaseActivity.class, intent).setup();
        WorkReleaseActivity activity = controller.get();
        // Even without goodsId the editor makes a load request, which is awaited before typing.
        await(() -> server.last("/app/v1.0/salemanage/goods-publish-l") != null);
        activity.etWorksContent.setText("民国花瓶");
        activity.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否保存为草稿，以便再次继续使用", ((TextView) ask.findViewById(R.id.tv_item_title)).getText().toString());
        // The dialog's second option keeps the draft and closes the editor.
        ask.findViewById(R.id.tv_second).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        // Reopening from the page with no goodsId brings back the saved draft.
        final WorkReleaseActivity again = openFromPage("");
        // Waits until the reopened editor's own requests have landed before reading its text.
        await(() -> server.requests().size() > 2);
        // the draft, not the server's copy of another item
        assertEquals("民国花瓶", again.etWorksContent.getText().toString());
        assertEquals(null, server.last("/app/v1.0/salemanage/to-goods-publish-l"));
    }
}
