package com.brabenor.wpt.wptnative.report;

import static com.brabenor.wpt.TestHelper.logIn;
import static com.brabenor.wpt.TestHelper.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The push alias is the user's uri, set after login and cleared on logout. The alias format check
 * is built on a pattern the code keeps hidden, so every alias stops there and JPush is never asked
 * to set one; the 6002 retry lies behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAliasManagerTest {

    /**
     * The store the alias manager reads and writes; the test clears it first so that an alias left
     * by another test cannot skip the set.
     */
    private final SPUtils sp = SPUtils.getInstance("wpt_file_common");

    @Test
    public void loginStopsAtTheFormatCheckAndLogoutClearsTheAlias() {
        sp.clear();
        logIn();

        // an alias already set is not set twice
        sp.put("jupsh_alias", "1");
        // A stored alias counts as already set, so no format check runs and no toast shows.
        PushAliasManager.getInstance().setAlias();
        assertFalse(toasted("推送别名格式不正确"));

        // logout: JPush is told to clear the alias, and the next login sets it again
        PushAliasManager.getInstance().clearAlias();
        // Runs what was posted to the main looper, where the JPush stub answers, before the stored
        // alias is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", sp.getString("jupsh_alias"));
        PushAliasManager.getInstance().setAlias();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toasted("推送别名格式不正确"));
        assertEquals("", sp.getString("jupsh_alias"));

        // Without user info there is no uri to use as the alias, so the empty-alias toast shows.
        WPTUserInfo.getInstance().clearInfo();
        PushAliasManager.getInstance().setAlias();
        assertTrue(toasted("推送别名为空"));
    }
}
