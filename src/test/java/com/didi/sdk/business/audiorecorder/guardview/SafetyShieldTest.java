/*
 * Robolectric tests of the safety shield on a message-box page: attaching it, opening the safety
 * dialog from it, confirming the police call that opens the dialer, the record provider's activity
 * helper adding and removing it, and trip sharing. setUp starts a mock server that answers the
 * guard path with one tool and one shield entry and the share path with a title, a subtitle and a
 * link, returns 500 for every other path, and sets a fixed Android id. Each test builds a
 * MsgBoxActivity, triggers one step and idles the main looper. Steps that depend on the server
 * poll up to 100 times at 20 ms until the expected view or intent appears.
 */
package com.didi.sdk.business.audiorecorder.guardview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalterio.sdk.safetyguard.api.SafetyGuardMgr;
import com.dalterio.sdk.safetyguard.api.SafetyGuardView;
import com.dalterio.sdk.safetyguard.ui.driver.DrvMainDialog;
import com.didi.sdk.business.audiorecorder.AudioRecordHelper;
import com.didi.sdk.business.audiorecorder.R;
import com.didi.sdk.business.audiorecorder.RecordServiceImpl;
import com.peltelin.driver.TestApp;
import com.peltelin.driver.msg.msgbox.MsgBoxActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Once the recording protocol is confirmed, a page of the app carries the safety shield; a
 * tap opens the driver's dashboard with what the safety server sends, and its police button asks
 * and then opens the dialer on 110; sharing the trip (the record provider's startRecord, as the
 * first commit has it) opens the share sheet with the server's link.
 */
@RunWith(RobolectricTestRunner.class)
public class SafetyShieldTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        TestApp.startServer(server, "/");
        // Any code under test that reads ANDROID_ID gets this fixed value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getRequestUrl().encodedPath()) {
                    case "/driver/dGuard/index":
                        // The single tool's title is the text the dashboard test later expects in
                        // the item title.
                        return new MockResponse().setBody("{\"errno\":0,\"data\":{\"tools\":[{\"id\":1,\"title\":\"Trip sharing\"}],"
                                + "\"shieldInfos\":[{\"content\":\"Emergency contact\",\"clickDetail\":\"120\"}]}}");
                    case "/drivershare":
                        // The test expects the shared text to be the subtitle, a newline, then the
                        // URL; the title is not part of it.
                        return new MockResponse().setBody("{\"errno\":0,\"data\":{\"share_title\":\"My trip\","
                                + "\"share_subtitle\":\"Follow my ride\",\"share_url\":\"http://127.0.0.1/t/o1\"}}");
                    default:
                        return new MockResponse().setResponseCode(500);
                }
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        TestApp.stopServer(server);
        TestApp.tearDown();
    }

    /**
     * A down and an up 50 ms apart at (5, 5), inside the view, so the view handles them as a tap.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void theShieldOpensTheDashboardWhosePoliceButtonDials110() throws Exception {
        // the driver has confirmed the recording protocol
        AudioRecordHelper.getInstance().getRecorder().reset();
        MsgBoxActivity page = Robolectric.buildActivity(MsgBoxActivity.class).setup().get();
        // Attaches the shield to the page; idling runs the UI work this posts before the view is
        // looked up.
        AudioRecordHelper.getInstance().getGuardView().attachIfEligible(page);
        shadowOf(Looper.getMainLooper()).idle();

        SafetyGuardView shield = page.getWindow().getDecorView().findViewById(R.id.safety_center_view);
        assertNotNull(shield);
        // The tap goes to the shield's inner view, not to the container found by id.
        tap(shield.getShield());
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog fragment is looked up by the tag it was shown with.
        Fragment dialog = page.getSupportFragmentManager().findFragmentByTag("SafetyGuardPicker");
        assertTrue(dialog instanceof DrvMainDialog);
        View dashboard = null;
        // The dialog's views are filled after the server replies, so the test polls until the
        // alarm image appears.
        for (int i = 0; i < 100 && dashboard == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            dashboard = ((DrvMainDialog) dialog).getDialog().findViewById(com.dalterio.sdk.safetyguard.R.id.sg_driver_alarm_image);
        }
        assertEquals("Trip sharing", ((TextView) ((DrvMainDialog) dialog).getDialog()
                .findViewById(com.dalterio.sdk.safetyguard.R.id.sg_driver_item_title)).getText().toString());

        dashboard.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The police button shows a confirm dialog whose message is the number to call.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("110", shadowOf(confirm).getMessage().toString());
        // Confirming opens the dialer with ACTION_DIAL, which only fills in the number and needs
        // no call permission.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:110", dial.getDataString());
    }

    @Test
    public void theSdkInitialisedForTheDriverShowsTheDriversDashboard() {
        MsgBoxActivity page = Robolectric.buildActivity(MsgBoxActivity.class).setup().get();
        // Starts the safety SDK in its driver role; the dialog it shows must then be the driver's.
        SafetyGuardMgr.init(app, SafetyGuardMgr.DRV, "1.0", app.getPackageName());
        SafetyGuardMgr.showDialog(page, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("SafetyGuardPicker") instanceof DrvMainDialog);
    }

    @Test
    public void theRecordProvidersActivityHelperPutsTheShieldOnACreatedPageAndTakesItOffADestroyedOne() {
        AudioRecordHelper.getInstance().getRecorder().reset();
        MsgBoxActivity page = Robolectric.buildActivity(MsgBoxActivity.class).setup().get();
        View decor = page.getWindow().getDecorView();
        // The helper attaches the shield when told a page was created, and this shows up only
        // after idling. Removal on destroy is checked at once, with no idle.
        RecordServiceImpl.getInstance().getActivityRecordHelper().onActivityCreated(page);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(decor.findViewById(R.id.safety_center_view));

        RecordServiceImpl.getInstance().getActivityRecordHelper().onActivityDestroyed(page);
        assertNull(decor.findViewById(R.id.safety_center_view));
    }

    @Test
    public void sharingTheTripOpensTheShareSheetWithTheServersLink() throws Exception {
        MsgBoxActivity page = Robolectric.buildActivity(MsgBoxActivity.class).setup().get();

        // Shares trip o1; the share sheet starts only after the server replies, so the test polls
        // for the next started activity.
        RecordServiceImpl.getInstance().startRecord(page, "o1");
        Intent chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(app).getNextStartedActivity();
        }

        // The started activity is a chooser, and the send intent is carried inside it as
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Follow my ride\nhttp://127.0.0.1/t/o1", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
