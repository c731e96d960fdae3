/*
 * Robolectric tests that move an activity between foreground and background and look in the shadow
 * window manager for the floating window. setUp starts a mock server, puts a page in front, grants
 * location and overlay permission, signs the driver in and runs the main looper 300 ms ahead. The
 * tests then stop and start the page and tap the window, answering its online and offline requests
 * from the server's queue in order.
 */
package com.didi.sdk.business.assistantwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.FloatWindowManager;
import com.didi.sdk.business.api.LoginStateManager;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * With the driver's switch on, the app in the background and the driver signed in, the
 * floating window shows; its button takes the driver online and offline through the server; with the switch
 * off no window shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantWindowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private ActivityController<?> page;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        TestApp.startServer(server, "/");
        page = TestApp.startInForeground();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        LoginStateManager.getInstance().setLoggedIn("driver-13800000000");
        // the online state joins the car status 200 ms after it is made
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @After
    public void tearDown() throws Exception {
        TestApp.stopServer(server);
        TestApp.tearDown();
    }

    /** The floating windows in the system's window manager (the pages' own windows aside). */
    private List<View> windows() {
        // Reads every view the window manager holds and keeps only those whose class has the
        // simple name FloatView, so the pages' own windows are not counted.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews());
        views.removeIf(view -> !view.getClass().getSimpleName().equals("FloatView"));
        return views;
    }

    @Test
    public void inTheBackgroundTheWindowShowsAndItsButtonTakesTheDriverOnline() throws Exception {
        page.pause().stop();
        // Stopping the page sends the app to the background, and that alone must add exactly one
        // floating window.
        assertEquals(1, windows().size());
        View window = windows().get(0);
        TextView title = window.findViewById(R.id.tv_title);
        assertEquals("休息中", title.getText().toString());

        // The reply is queued before the tap so that the online request finds it; errno 0 is the
        // success answer.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"SUCCESS\"}"));
        window.performClick();
        RecordedRequest startOff = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/dSetOnlineStatus/index", startOff.getRequestUrl().encodedPath());
        // takeRequest waits up to 5 s for the tap's request, and online_status 1 asks for the
        // driver to go online.
        assertEquals("1", startOff.getRequestUrl().queryParameter("online_status"));
        // The title changes only after the reply is processed, so the loop alternates a 20 ms
        // sleep with draining the main looper, for up to 100 rounds or about 2 s, and stops once
        // the online text shows.
        for (int i = 0; i < 100 && !"听单中".equals(title.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(DriverStateService.getInstance().isOnline());
        assertEquals("听单中", title.getText().toString());

        // online, the tap takes the driver offline (the end-off request with the driver's scene)
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"SUCCESS\"}"));
        window.performClick();
        RecordedRequest endOff = server.takeRequest(5, TimeUnit.SECONDS);
        // online_status 0 is the offline request; the same tap now sends the opposite request
        // because the driver is online.
        assertEquals("0", endOff.getRequestUrl().queryParameter("online_status"));
        // Waits the same way as before, this time on the driver's online state rather than on the
        // title.
        for (int i = 0; i < 100 && DriverStateService.getInstance().isOnline(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(DriverStateService.getInstance().isOnline());

        // back in front, the window goes
        page.start();
        // start alone, without resume, is enough to remove the window.
        assertTrue(windows().isEmpty());
    }

    @Test
    public void withTheSwitchOffTheWindowNoLongerShows() {
        page.pause().stop();
        assertEquals(1, windows().size());
        page.start().resume();
        assertTrue(windows().isEmpty());

        // Hiding through FloatWindowManager turns the switch off, so going to the background
        // afterwards shows no window.
        FloatWindowManager.getInstance().hide();
        page.pause().stop();
        assertTrue(windows().isEmpty());
        page.start().resume();
    }
}
