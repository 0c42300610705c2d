/*
 * Drives the share base class through MainActivity, whose find sub-page loads shareBean from
 * discovery/index; setUp waits for it. The tests cover building the share link, the share panel
 * and the success toast. They check that a new screenshot in the media store opens the
 * screen-share dialog only while the page is resumed, and that the grey view on the find tab turns
 * on grey release. tearDown closes the static dialogs and resets the grey state that MyApp,
 * SPUtils and the HTTP headers would otherwise carry into later tests.
 */
package com.brabenor.wpt.wptnative.base;

import static com.brabenor.wpt.TestHelper.idle;
import static com.brabenor.wpt.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.TestHelper;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.wptnative.module.home.fragment.HomeFragment;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.view.dialog.BottomSheetUtils;
import com.brabenor.wpt.wptnative.view.dialog.ViewDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 分享基类, 在 MainActivity 上: 分享内容由 "发现" 子页从 discovery/index 取来设上.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseShareActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestHelper.startServer("share");
        // 首页子 tab 是静态的: 要 "发现"
        HomeFragment.currentTabIndex = 1;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // shareBean is set only after the find sub-page's request comes back, so every test starts
        // with share data present.
        waitFor(() -> activity.shareBean != null);
    }

    @After
    public void tearDown() {
        // Both dialogs are static, so one left open would still be showing in the next test.
        BottomSheetUtils.dismiss();
        ViewDialog.dismiss();
        controller.pause().stop().destroy();
        // 灰度状态跟着 MyApp 和 SPUtils 留到后面的测试
        SPUtils.getInstance("wpt_file_common").remove("HUIDU_STATUS");
        MyApp.getInstance().setHUIDU_STATUS(-1);
        // This also drops the wpt_debug cookie that entering grey release adds to the headers.
        WPTHttpManager.getInstance().clearHeaders();
    }

    @Test
    public void shareBeanParamsPanelPlatformAndSuccess() {
        assertEquals("发现好物", activity.shareBean.getShare().getTitle());
        activity.putShareParam("r", "share_app");
        activity.putShareParam("sc", "s1");
        // setShareBean appends the stored parameters to the given link in the order they were put:
        // "from=app" is followed by "&r=share_app&sc=s1".
        activity.setShareBean(activity.shareBean, "https://share.example/discovery?from=app");
        assertEquals("https://share.example/discovery?from=app&r=share_app&sc=s1", activity.shareBean.getShare().getLink());
        assertEquals("{title}", activity.titleTemolate);

        // 分享面板; 选 QQ 记下渠道
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        activity.startShare();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        panel.findViewById(R.id.ll_share_qq).performClick();
        // Choosing QQ closes the panel and records the platform "qq" on the activity and as the
        // share flag in MyApp.
        assertFalse(panel.isShowing());
        assertEquals("qq", activity.platform);
        assertEquals("qq", MyApp.getInstance().getFromShareFlag());

        // 微信分享成功经 MyApp 的 shareHandler 回来
        MyApp.getInstance().getShareHandler().sendEmptyMessage(4096);
        // The handler posts to the main looper, so idling runs it before the toast is read.
        idle();
        // ToastUtils 的提示是自定义视图的 Toast
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("分享成功", toast.getText().toString());
    }

    /** 媒体库: 最新一张是刚截的屏 */
    public static class ScreenshotProvider extends ContentProvider {
        private int shots;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED});
            // DATE_ADDED is in seconds, so the current millisecond time is divided by 1000.
            cursor.addRow(new Object[]{"/sdcard/Pictures/Screenshots/Screenshot_" + (++shots) + ".png", System.currentTimeMillis() / 1000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void screenshotOpensTheScreenShareDialog() {
        // The provider is registered under the MediaStore authority, so the activity's media
        // queries reach it.
        Robolectric.setupContentProvider(ScreenshotProvider.class, MediaStore.AUTHORITY);
        // A change on the external images URI stands for a new picture; the activity observes it
        // and queries for the latest one.
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        idle();
        assertTrue(ViewDialog.isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv_screen_img));

        // 页面停下后不再听
        ViewDialog.dismiss();
        // After pause the observer is gone, so the same change opens no dialog.
        controller.pause();
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        idle();
        assertFalse(ViewDialog.isShowing());
        // The activity is resumed so that tearDown's pause, stop and destroy run from the resumed
        // state.
        controller.resume();
    }

    @Test
    public void greyViewOnFindEntersGreyRelease() {
        activity.findViewById(R.id.ll_find).performClick();
        idle();
        // The grey view sits in the find tab's fragment, which exists only after the find tab is
        // clicked and the looper has run.
        activity.findFragment.getView().findViewById(R.id.view_huidu).performClick();
        assertEquals(1, SPUtils.getInstance("wpt_file_common").getInt("HUIDU_STATUS"));
        assertTrue(SPUtils.getInstance("wpt_file_common").getLong("HUIDU_STATUS_SETTIME") > 0);
        assertEquals(1, MyApp.getInstance().getHUIDU_STATUS());
        // Grey release stores status 1 and a set time, mirrors the status in MyApp, and adds a
        // wpt_debug cookie to the HTTP headers.
        assertTrue(WPTHttpManager.getInstance().getHeaders().get("Cookie").contains("wpt_debug="));
    }
}
