package com.brabenor.wpt.wptnative.module;

import static com.brabenor.wpt.TestHelper.idle;
import static com.brabenor.wpt.TestHelper.nextStarted;
import static com.brabenor.wpt.TestHelper.shownTexts;
import static com.brabenor.wpt.TestHelper.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brabenor.wpt.TestHelper;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.wptnative.view.dialog.LayoutDialog;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StubServer;

/**
 * Screens of the shop, profile and follow jobs, run as the app runs them against the stand-in
 * server: each test names its data folder under src/test/resources.
 */
public abstract class ScreenTest {

    protected StubServer server;
    /**
     * Every activity started through start() is kept here so that tearDown can pause, stop and
     * destroy it. One left running would carry its state into the next test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    protected abstract String data();

    @Before
    public void setUpServer() {
        // data() is called from @Before. JUnit runs this before a subclass's own @Before methods,
        // so the folder name must not depend on fields those methods set.
        server = TestHelper.startServer(data());
    }

    @After
    public void tearDownScreens() {
        // The dialog is dismissed through a static call, so one left showing would still be up in
        // the next test.
        LayoutDialog.dismiss();
        for (ActivityController<?> controller : controllers) {
            // Each screen goes through the normal lifecycle in the order it was started.
            controller.pause().stop().destroy();
        }
    }

    /** Starts the activity that an intent the app built names. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return TestHelper.startScreen(controllers, type, intent);
    }

    /** A plain screen to start others from, as the app's screens do. */
    protected Activity host() {
        return start(Activity.class, new Intent(MyApp.getInstance(), Activity.class));
    }

    /** Clicks like a user: the bound click listeners take one click per frame. */
    protected static void click(View view) {
        // performClick returns false when no click listener ran, so a click on the wrong view
        // fails here rather than as a later timeout.
        assertTrue(view.performClick());
        // Running the looper lets the listener's posted reset happen, so the next click is not
        // swallowed.
        idle();
    }

    /** Asserts that the web container was asked to open this page. */
    protected static void assertWebPage(String path) {
        TestHelper.assertWebPage(AppConfig.baseUrl + path, nextStarted());
    }

    /** Waits for the count-th request to this path and returns its query or form body. */
    protected String awaitRequest(String path, int count) throws Exception {
        RecordedRequest request = TestHelper.awaitRequest(server, path, count);
        // A GET request carries its fields in the query. A request without a query is taken as a
        // form post, and its body is returned instead.
        String query = request.getRequestUrl().encodedQuery();
        return query != null ? query : TestHelper.body(request);
    }

    protected List<RecordedRequest> requests(String path) {
        return TestHelper.requests(server, path);
    }

    /** Scrolls a list to a row and waits for it to be laid out. */
    protected static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        return TestHelper.awaitRow(list, position);
    }

    /** Waits for a dialog that holds this view to show. */
    protected static Dialog awaitDialog(final int id) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
            }
        });
        // This reads the latest dialog again after the wait. It is the one that matched unless
        // another dialog showed in between.
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until a text shows inside the view. */
    protected static void waitForText(final View view, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownTexts(view).contains(text);
            }
        });
    }
}
