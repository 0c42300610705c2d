/*
 * Opens the match screen from the first row of the Find tab's bottom list and checks that it
 * starts the web container at the base URL's /find/match path and then finishes itself, so it only
 * forwards.
 */
package com.brabenor.wpt.wptnative.module.find.activity;

import static com.brabenor.wpt.TestHelper.assertWebPage;
import static com.brabenor.wpt.TestHelper.nextStarted;
import static org.junit.Assert.assertTrue;

import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.wptnative.module.find.FindTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchActivityTest extends FindTab {

    @Test
    public void opensTheMatchPageInTheWebContainer() throws Exception {
        MatchActivity match = openFromFind(R.id.rv_bottom, 0, MatchActivity.class);
        assertWebPage(AppConfig.baseUrl + "/find/match", nextStarted());
        assertTrue(match.isFinishing());
    }
}
