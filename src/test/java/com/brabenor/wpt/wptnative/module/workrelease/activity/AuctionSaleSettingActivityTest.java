/*
 * Drives the auction settings screen under Robolectric against a server that answers from a chosen
 * resources folder, checking what the publish request carries and which dialog or page each seller
 * state leads to. Each test logs a user in, opens the screen for goods g2, sets an end time and
 * perhaps a deposit or two winners through the real dialogs and the advanced settings screen, then
 * presses the right button. The helpers share the server, controller and activity fields, so open
 * must run before any other helper, and tearDown needs the controller that open sets. Posts on the
 * default EventBus are collected so a test can check whether 32 was posted.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import static com.brabenor.wpt.wptnative.module.workrelease.activity.VideoSelectActivityTest.child;
import static com.brabenor.wpt.wptnative.module.workrelease.activity.WorkReleaseActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.TestHelper;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.model.UserInfoDataBean;
import com.evrenor.library.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;

import okhttp3.HttpUrl;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AuctionSaleSettingActivityTest {

    /**
     * Started in setUp; useData switches the folder its answers come from, which affects only the
     * requests made after the switch.
     */
    private StubServer server;
    /**
     * Assigned only in open, so a test that never calls open makes tearDown fail on a null
     * controller.
     */
    private ActivityController<AuctionSaleSettingActivity> controller;
    private AuctionSaleSettingActivity activity;
    /**
     * Registered before each test and unregistered after it; its got collection is what the tests
     * search for 32.
     */
    private final TestHelper.Events events = new TestHelper.Events();

    @Before
    public void setUp() {
        server = TestHelper.startServer("publish");
        // Registering before the activity exists means events posted while the screen loads or
        // publishes are also caught.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        // Runs whatever the last steps posted to the main looper before the activity is paused,
        // stopped and destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
    }

    /**
     * Writes a user with a cookie and the given hasTelephone flag into the WPTUserInfo singleton;
     * "0" is used only by the phone-binding test, "1" by all others.
     */
    private static void logIn(String hasTelephone) {
        UserInfoDataBean user = new UserInfoDataBean();
        user.setCookie("cookie1");
        UserInfoDataBean.UserinfoBean info = new UserInfoDataBean.UserinfoBean();
        info.setHasTelephone(hasTelephone);
        user.setUserinfo(info);
        WPTUserInfo.getInstance().writeUserInfo(user);
    }

    /** Opened as WorkReleaseActivity opens it, for the item it saved. */
    private void open(String data) throws Exception {
        // The data folder picks the answers for every later request until another useData call.
        server.useData(new File("src/test/resources/" + data));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuctionSaleSettingActivity.class).putExtra("goodsId", "g2");
        controller = Robolectric.buildActivity(AuctionSaleSettingActivity.class, intent).setup();
        activity = controller.get();
        // The bail field is empty until the screen's first request has answered and filled the
        // form, so waiting on it means the load is done.
        await(() -> ((TextView) activity.findViewById(R.id.tv_bail)).getText().length() > 0);
        // Checks the goodsId extra put on the intent reached the loading request unchanged.
        assertEquals("g2", server.last("/app/v1.0/salemanage/sale-publish-l").getRequestUrl().queryParameter("goodsId"));
    }

    /** A tap on a view bound with ButterKnife, whose listener takes taps again once the main looper ran. */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first end time offered; returns its label. */
    private String chooseEndTime() {
        tap(R.id.tv_endTime);
        // The latest dialog is the end time list; its first row's label is kept so the caller can
        // compare it with the time later sent.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        String label = picker.getListView().getAdapter().getItem(0).toString();
        picker.getListView().performItemClick(null, 0, 0);
        assertEquals(label, ((TextView) activity.findViewById(R.id.tv_endTime)).getText().toString());
        // Choosing an end time enables the right button, so every test that presses it calls this
        // first.
        assertTrue(activity.findViewById(R.id.tv_right_btn).isEnabled());
        return label;
    }

    private void chooseDeposit() {
        tap(R.id.tv_bail);
        RecyclerView amounts = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // The row at index 1 of the deposit list is the one that yields an amount of 10, as the
        // next line checks.
        child(amounts, 1).performClick();
        assertEquals("10", ((TextView) activity.findViewById(R.id.tv_bail)).getText().toString());
    }

    /** Two winners, set on the advanced settings screen and handed back with result 99. */
    private void chooseTwoWinners() {
        tap(R.id.rl_moreSetting);
        // The same request intent both builds the advanced screen and is handed back to
        // receiveResult, so the result is matched to that request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        SaleAdvancedSettingActivity advanced = Robolectric.buildActivity(SaleAdvancedSettingActivity.class, request).setup().get();
        advanced.findViewById(R.id.switch_bid).performClick();
        // Switching bidding on opens a dialog; its first choice gives the two winners the text
        // below confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_first).performClick();
        advanced.clickRightBtn();
        assertEquals(99, shadowOf(advanced).getResultCode());
        // Result code 99 and the advanced screen's intent are delivered to the settings screen as
        // if the advanced screen had finished.
        shadowOf(activity).receiveResult(request, 99, shadowOf(advanced).getResultIntent());
        assertEquals("中拍人数：2人", ((TextView) activity.findViewById(R.id.tv_moreData)).getText().toString());
    }

    private HttpUrl publish() throws Exception {
        activity.clickRightBtn();
        // Waits for both the publish request and the screen closing, since a successful publish
        // finishes the activity.
        await(() -> server.last("/app/v1.0/salemanage/to-sale-publish-l") != null && activity.isFinishing());
        return server.last("/app/v1.0/salemanage/to-sale-publish-l").getRequestUrl();
    }

    private String tipAfterPublishing() {
        activity.clickRightBtn();
        // Assumes nothing was published earlier in the test; a tip dialog must stop the request
        // from being sent at all.
        assertNull(server.last("/app/v1.0/salemanage/to-sale-publish-l"));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void anAuctionIsSetUpPublishedAndItsSalePageOpened() throws Exception {
        logIn("1");
        open("publish");
        // The publish data leaves the start price at 0 and fills the increase with 10.
        assertEquals("0", ((TextView) activity.findViewById(R.id.et_startPrice)).getText().toString());
        assertEquals("10", ((TextView) activity.findViewById(R.id.et_increasePrice)).getText().toString());
        String endTime = chooseEndTime();

        HttpUrl sent = publish();
        // The luxury check request carries the same second category that the publish request then
        // sends.
        assertEquals("2001", server.last("/app/v1.0/salemanage/check-luxury-l").getRequestUrl().queryParameter("secCategory"));
        assertEquals("g2", sent.queryParameter("goodsId"));
        assertEquals("2", sent.queryParameter("category"));
        assertEquals("2001", sent.queryParameter("secCategory"));
        assertEquals("12", sent.queryParameter("tagId"));
        assertEquals("10", sent.queryParameter("increase"));
        // Without a draft, postage defaults to freePost and openTime to -1; the draft test shows
        // both taken from the draft instead.
        assertEquals("freePost", sent.queryParameter("expressFee"));
        assertEquals("-1", sent.queryParameter("openTime"));
        // sent as server seconds, one minute before the chosen hour ends
        long end = Long.parseLong(sent.queryParameter("endTime"));
        // Adding the offset moves end into local seconds, so a remainder of 59 means the seconds
        // field reads :59 in any zone.
        assertEquals(59, (end + StringUtils.getTimeZoneOffset()) % 60);
        // Removing those 59 seconds and printing with the minutes fixed at 00 must give back the
        // chosen label; e.g. a shifted end at 10:59:59 becomes 10:59:00, printed as 10:00.
        assertEquals(endTime, TimeUtils.millis2String((end - 59 + StringUtils.getTimeZoneOffset()) * 1000L,
                new SimpleDateFormat("MM月dd日 HH:00")));
        // A successful publish posts 32 on the EventBus.
        assertTrue(events.got.contains(32));
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The sale page opened after publishing is built from the server's url, the sale path
        // /uri/s1 and showShare=1.
        assertTrue(page.getStringExtra(AppConfig.targetUrlKey), page.getStringExtra(AppConfig.targetUrlKey)
                .startsWith(server.url() + "/uri/s1?showShare=1"));
    }

    @Test
    public void aDraftIsPublishedWithItsOwnOpenTimeAndPostage() throws Exception {
        logIn("1");
        open("publish_draft");
        // The draft data turns the free-post switch off, which is why expressFee below is
        // otherPost.
        assertFalse(((CompoundButton) activity.findViewById(R.id.switch_freePost)).isChecked());
        chooseEndTime();
        // The form keeps the draft's values while the publish answers come from the publish data
        // again.
        server.useData(new File("src/test/resources/publish"));
        HttpUrl sent = publish();
        assertEquals("1767261600", sent.queryParameter("openTime"));
        assertEquals("otherPost", sent.queryParameter("expressFee"));
    }

    @Test
    public void aSaleWhoseDepositIsUnpaidOpensTheDepositPayment() throws Exception {
        logIn("1");
        open("publish");
        chooseEndTime();
        // With this data the publish answer says the deposit is unpaid, so instead of finishing
        // the screen opens the deposit payment page.
        server.useData(new File("src/test/resources/publish_bzj"));
        activity.clickRightBtn();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra(AppConfig.targetUrlKey);
        assertTrue(url, url.startsWith(server.url() + "/bail?saleUri=s1"));
        // The screen stays open and no 32 is posted when the deposit still has to be paid.
        assertTrue(!activity.isFinishing() && !events.got.contains(32));
    }

    @Test
    public void theDailyLimitOfAnUnverifiedShopAsksForTheRealNameVerification() throws Exception {
        logIn("1");
        open("publish_limit");
        chooseEndTime();
        // The daily limit from this data shows its tip dialog before any publish request is made.
        activity.clickRightBtn();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("今日已达上拍数量限额，实名认证后可上拍更多拍品", ((TextView) dialog.findViewById(R.id.tv_item_title)).getText().toString());
        assertNull(server.last("/app/v1.0/salemanage/to-sale-publish-l"));
        // The first button of the limit dialog opens the real-name verification page.
        dialog.findViewById(R.id.tv_first).performClick();
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra(AppConfig.targetUrlKey);
        assertTrue(url, url.startsWith(server.url() + "/myVerify"));
    }

    @Test
    public void aDepositCannotGoWithTwoWinners() throws Exception {
        logIn("1");
        open("publish");
        chooseEndTime();
        chooseDeposit();
        chooseTwoWinners();
        // A deposit together with two winners is refused with a tip rather than published.
        assertEquals("保证金拍品暂不支持多人中拍，请返回修改！", tipAfterPublishing());
    }

    @Test
    public void twoWinnersArePublishedOnlyAfterTheSellerConsents() throws Exception {
        logIn("1");
        open("publish");
        chooseEndTime();
        chooseTwoWinners();
        // Two winners without a deposit first show a consent dialog.
        activity.clickRightBtn();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertEquals("微拍堂多拍，此拍卖将会有多人中拍您的拍品！", ((TextView) consent.findViewById(R.id.tv_item_title)).getText().toString());
        assertNull(server.last("/app/v1.0/salemanage/to-sale-publish-l"));
        // Only after the first button of the consent dialog is the request sent, carrying
        // multiWins 2.
        consent.findViewById(R.id.tv_first).performClick();
        await(() -> server.last("/app/v1.0/salemanage/to-sale-publish-l") != null);
        assertEquals("2", server.last("/app/v1.0/salemanage/to-sale-publish-l").getRequestUrl().queryParameter("multiWins"));
    }

    @Test
    public void aDepositIsPublishedOnceTheAutoPayFromTheBalanceIsSwitchedOn() throws Exception {
        logIn("1");
        open("publish");
        chooseEndTime();
        chooseDeposit();
        // With a deposit set, the press first shows the auto-pay dialog and sends nothing yet.
        activity.clickRightBtn();
        Dialog autoPay = ShadowDialog.getLatestDialog();
        assertNull(server.last("/app/v1.0/salemanage/to-sale-publish-l"));
        autoPay.findViewById(R.id.tv_first).performClick();
        // Accepting leads to the auto-pay request and then to the publish request that
        // publishAfter waits for.
        HttpUrl sent = publishAfter("/app/v1.0/my/to-set-auto-pay-bzj-l");
        assertEquals("1", sent.queryParameter("autoPayBzj"));
        assertEquals("10", sent.queryParameter("bidBzj"));
    }

    @Test
    public void aSellerWithoutAPhoneIsAskedToBindOneFirst() throws Exception {
        // A user whose hasTelephone is "0" gets the phone-binding dialog with its phone field
        // instead of a publish.
        logIn("0");
        open("publish");
        chooseEndTime();
        activity.clickRightBtn();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.et_phone));
        assertNull(server.last("/app/v1.0/salemanage/to-sale-publish-l"));
    }

    /**
     * Waits until the first path and the publish path have both been requested, without checking
     * which came first, and returns the publish url.
     */
    private HttpUrl publishAfter(String first) throws Exception {
        await(() -> server.last(first) != null && server.last("/app/v1.0/salemanage/to-sale-publish-l") != null);
        return server.last("/app/v1.0/salemanage/to-sale-publish-l").getRequestUrl();
    }
}
