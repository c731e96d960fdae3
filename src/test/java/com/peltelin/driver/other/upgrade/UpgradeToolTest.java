/*
 * Exercises the update check against a local mock server. Each case queues one reply and starts a
 * user-triggered check. It then runs the main looper until a toast or a new dialog appears, and
 * asserts the request path and the resulting screen. setUp starts the server under a base path and
 * brings up a page before any check runs; tearDown stops the server before resetting the app. The
 * shared check helper serves the first two replies of the failure case. The bare HTTP 500 reply
 * instead waits for the failure text by itself.
 */
package com.peltelin.driver.other.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.didi.sdk.business.api.AppUpdater;
import com.didi.sdk.business.view.BaseRawActivity;
import com.peltelin.driver.R;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The update check asks the app's server and offers a newer version in the update dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeToolTest {

    /**
     * A bare activity of the SDK base type, built and brought up in setUp so that a page of that
     * type is live while each check runs.
     */
    public static class Page extends BaseRawActivity {
    }

    /**
     * JUnit makes a new instance per test, so each test gets its own server with an empty reply
     * queue and a request count starting at zero.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        // The base path given here is the prefix of the request path that check asserts.
        TestApp.startServer(server, "/gulfstream/");
        Robolectric.buildActivity(Page.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.stopServer(server);
        TestApp.tearDown();
    }

    /**
     * The server must already be started. The toast text and the latest dialog are captured before
     * the call, so the loop can see a change by reference. The loop runs at most 500 rounds of 10
     * ms each, about five seconds. It ends when the toast object differs, or when a dialog appears
     * that is neither the old one nor a LoadingDialog. A loading dialog shown while the request is
     * in flight therefore does not end the wait.
     */
    private void check(String reply) throws Exception {
        server.enqueue(new MockResponse().setBody(reply));
        int requests = server.getRequestCount();
        String toast = ShadowToast.getTextOfLatestToast();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppUpdater.getInstance().checkUpdate(true);
        for (int i = 0; i < 500 && toast == ShadowToast.getTextOfLatestToast()
                && (dialog == ShadowDialog.getLatestDialog() || ShadowDialog.getLatestDialog() instanceof LoadingDialog); i++) {
            Thread.sleep(10);
            // Runs the tasks posted to the paused main looper, so the reply's callback can show
            // its toast or dialog.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Each check must send exactly one request. takeRequest then pops the oldest recorded
        // request, so repeated checks in one test read their own requests in order.
        assertEquals(requests + 1, server.getRequestCount());
        assertEquals("/gulfstream/dAppUpdate/index", server.takeRequest().getPath());
    }

    @Test
    public void newerVersionIsOfferedInTheUpdateDialog() throws Exception {
        // errno 0 with version 1.21.0, above the 1.20.0 that AppInfoProvider2Test shows the app
        // reports, so an update is offered.
        check("{\"errno\":0,\"data\":{\"version\":\"1.21.0\",\"is_force\":0,\"update_url\":\"market://details\","
                + "\"update_btn\":\"Update\",\"ignore_btn\":\"Later\",\"update_title\":\"New version\",\"update_msg\":\"Faster\"}}");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateProgressDialog);
        assertTrue(dialog.isShowing());
        assertEquals("New version", ((TextView) dialog.findViewById(R.id.update_dialog_title)).getText().toString());
        assertEquals("Update", ((TextView) dialog.findViewById(R.id.submit_btn)).getText().toString());

        // Clicking the update button starts an activity whose data is update_url, and it dismisses
        // the dialog.
        dialog.findViewById(R.id.submit_btn).performClick();
        assertEquals("market://details", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noNewerVersionSaysSoAndAnErrorOrNoReplyIsAFailedCheck() throws Exception {
        // A non-zero errno counts as a failed check even though the HTTP status is 200.
        check("{\"errno\":500,\"errmsg\":\"busy\"}");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upgrade_check_failed), ShadowToast.getTextOfLatestToast());

        // A version equal to the installed 1.20.0 is not newer: the app shows the up-to-date toast
        // and no update dialog.
        check("{\"errno\":0,\"data\":{\"version\":\"1.20.0\"}}");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upgrade_latest), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateProgressDialog);

        // A bare 500 with no body. The wait here keys on the failure text itself, for at most 500
        // rounds of 10 ms. The request count and path are not checked for this case.
        server.enqueue(new MockResponse().setResponseCode(500));
        AppUpdater.getInstance().checkUpdate(true);
        for (int i = 0; i < 500 && !RuntimeEnvironment.getApplication().getString(R.string.upgrade_check_failed)
                .equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upgrade_check_failed), ShadowToast.getTextOfLatestToast());
    }
}
