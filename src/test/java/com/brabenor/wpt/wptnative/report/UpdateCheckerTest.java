package com.brabenor.wpt.wptnative.report;

import static com.brabenor.wpt.TestHelper.idle;
import static com.brabenor.wpt.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.TestHelper;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;
import com.brabenor.wpt.wptnative.view.dialog.ViewDialogHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StubServer;

/**
 * The versions come with the config the app fetches at start; the next start compares them with
 * its own version code (1) and offers the update.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private StubServer server;
    private ActivityController<MainActivity> controller;
    private final SPUtils sp = SPUtils.getInstance("wpt_file_common");

    @Before
    public void setUp() throws Exception {
        server = TestHelper.startServer("update");
        // the dialog is a static one: a test before may have left it up
        ViewDialogHelper.dismiss();
        // The download destination lies in external storage, so that storage is marked mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // as on a device, the public folders lie in external storage (Robolectric has two roots)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps the roots it read first in a static cache, maybe in an earlier test's storage
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        ViewDialogHelper.dismiss();
        controller.pause().stop().destroy();
    }

    /**
     * A recreate is a new start: it compares the stored versions again and may show the dialog,
     * which this returns.
     */
    private Dialog restart() {
        controller.recreate();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theStoredVersionsOfferAnUpdateWhoseDownloadIsInstalledOnceComplete() throws Exception {
        // On the first start nothing is stored yet, so no dialog shows; the config fetched now
        // stores inner_version 2.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertFalse(ViewDialogHelper.isShowing());
        // The config answer is asynchronous, so the test waits until the version reaches the
        // store.
        waitFor(() -> "2".equals(sp.getString("inner_version")));

        // a newer version: the update may wait
        Dialog dialog = restart();
        assertTrue(ViewDialogHelper.isShowing());
        assertEquals("修复了一些问题", ((TextView) dialog.findViewById(R.id.update_log)).getText().toString());
        // Cancel is offered while the installed code 1 is not below inner_version_least.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());

        // the installed version is below the least one: no way around the update
        sp.put("inner_version_least", "2");
        // the download kept from an earlier update was removed from the system's list: a new one starts
        sp.put("downloadId", 99L);
        dialog = restart();
        // With code 1 below least 2 the cancel button is hidden, so the dialog can only be
        // confirmed.
        assertFalse(dialog.findViewById(R.id.btn_cancel).isShown());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        DownloadManager manager = (DownloadManager) MyApp.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        // Exactly one request: the stale id 99 was dropped, not reused.
        assertEquals(1, downloads.getRequestCount());
        // The new download's id replaces 99 under downloadId.
        long id = sp.getLong("downloadId");
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
        assertEquals(server.url() + "/app/wpt.apk", request.getUri().toString());
        assertEquals("样例商城", request.getTitle().toString());

        // asked again while it downloads: the same download goes on
        restart().findViewById(R.id.btn_confirm).performClick();
        // Still one request: the stored id names a running download, so no second download is
        // queued.
        assertEquals(1, downloads.getRequestCount());

        // the system's broadcast for that download starts the installer through the FileProvider
        File apk = new File(request.getDestination().getPath());
        // The shadow DownloadManager writes no file, so one is made here for the FileProvider to
        // resolve.
        apk.getParentFile().mkdirs();
        new FileOutputStream(apk).close();
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(MyApp.getInstance()).clearNextStartedActivities();
        // A broadcast for another id (id + 1) must start nothing.
        complete(id + 1);
        assertNull(shadowOf(MyApp.getInstance()).getNextStartedActivity());
        complete(id);
        Intent install = shadowOf(MyApp.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a content URI with read permission, not as a file path.
        assertEquals("content://com.brabenor.wpt.provider/download/Download/wpt.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private static void complete(long id) {
        // This is sent the way the system sends it on completion; idle lets the app's receiver
        // run.
        MyApp.getInstance().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
    }
}
