package com.brabenor.wpt.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.blankj.utilcode.util.SPUtils;
import com.evrenor.library.util.StorageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @After
    public void tearDown() {
        // SPUtils keeps its preferences object: the next test's MyApp would read the grey release
        SPUtils.getInstance("wpt_file_common").remove("HUIDU_STATUS");
    }

    @Test
    public void applicationFromManifestStarts() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertSame(app, MyApp.getInstance());
        // nothing stored yet: not a grey-release user; no storage mounted: the user is told
        assertEquals(-1, app.getHUIDU_STATUS());
        assertEquals("请插入外部SD存储卡", ShadowToast.getTextOfLatestToast());

        // the lifecycle tracker counts started activities
        int started = AppForegroundTracker.getInstance().getStartedCount();
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(started + 1, AppForegroundTracker.getInstance().getStartedCount());

        // a later start reads the stored flag and makes the folders once storage is there
        SPUtils.getInstance("wpt_file_common").put("HUIDU_STATUS", 1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // onCreate runs again on the same app, so it reads the flag put just above and sees the
        // storage now mounted.
        app.onCreate();
        assertEquals(1, app.getHUIDU_STATUS());
        assertTrue(new File(StorageUtils.imageDirectory).isDirectory());
        assertTrue(new File(StorageUtils.musicDirectory).isDirectory());
    }
}
