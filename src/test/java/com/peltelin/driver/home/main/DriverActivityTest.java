/*
 * Tests the personal centre page against a MockWebServer: it asks the app's server for the
 * driver's info as it opens, then fills its name and tool rows from a good reply, or shows the
 * server's errmsg and no tools for a nonzero errno. Sign-in is set before each page opens, and
 * open waits until either the name or the error appears.
 */
package com.peltelin.driver.home.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.business.api.LoginStateManager;
import com.didi.sdk.business.view.titlebar.TitleBar;
import com.peltelin.driver.R;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The personal centre opens under its title bar and shows the driver's profile and tools
 * from the app's server, or the server's error.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverActivityTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * The test's Application, whose started activities the link assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        TestApp.startServer(server, "/");
        // Signed in before any page is built.
        LoginStateManager.getInstance().setLoggedIn("driver-1");
    }

    @After
    public void tearDown() throws Exception {
        TestApp.stopServer(server);
        TestApp.tearDown();
    }

    /**
     * The reply is queued first because building the page sends its request; takeRequest then
     * checks that the request went to /dInfoNew/index.
     */
    private DriverActivity open(String reply) throws InterruptedException {
        server.enqueue(new MockResponse().setBody(reply));
        DriverActivity activity = Robolectric.buildActivity(DriverActivity.class).setup().get();
        assertEquals("/dInfoNew/index", server.takeRequest().getRequestUrl().encodedPath());
        // Polls up to 100 passes of 20 ms, about 2 s, until the name has text or the error is
        // visible; TestApp.idle also delivers any service starts. The page is returned even if
        // neither appears.
        for (int i = 0; i < 100 && ((TextView) activity.findViewById(R.id.person_center_name)).length() == 0
                && activity.findViewById(R.id.person_center_error).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            TestApp.idle();
        }
        return activity;
    }

    @Test
    public void showsTheProfileAndToolsUnderItsTitleBarAndOpensTheirLinks() throws Exception {
        DriverActivity activity = open("{\"errno\":0,\"data\":{\"driver_info\":{\"name\":\"Wang Lei\","
                + "\"info_url\":\"https://example.test/profile\"},\"driver_tools\":[{\"util_title\":\"My car\","
                + "\"util_url\":\"https://example.test/car\",\"util_type\":\"0\",\"util_h5_title\":\"Car\"},"
                + "{\"util_title\":\"Help\",\"util_url\":\"hhmvpdrivereightyone://setting/contactcustomerservice\",\"util_type\":\"1\"}]}}");

        // The first child of the content view is the page's root, and the title bar must be its
        // first child.
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(page.getChildAt(0) instanceof TitleBar);
        assertEquals("Personal centre", activity.getTitle().toString());
        TextView name = activity.findViewById(R.id.person_center_name);
        assertEquals("Wang Lei", name.getText().toString());
        ViewGroup tools = activity.findViewById(R.id.person_center_tools);
        // One row per driver_tools entry, in reply order.
        assertEquals(2, tools.getChildCount());
        assertEquals("My car", ((TextView) tools.getChildAt(0).findViewById(R.id.person_center_tool_name)).getText().toString());

        // Clicking the name starts a page whose data is the driver's info_url; only the first tool
        // is clicked, and its util_url becomes the data of the next started page.
        name.performClick();
        assertEquals("https://example.test/profile", shadowOf(app).getNextStartedActivity().getDataString());
        tools.getChildAt(0).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("https://example.test/car", web.getDataString());
    }

    @Test
    public void aServerErrorIsShown() throws Exception {
        // A nonzero errno with an errmsg; the errmsg is the text the error view must show.
        DriverActivity activity = open("{\"errno\":101,\"errmsg\":\"Account under review\"}");
        TextView error = activity.findViewById(R.id.person_center_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Account under review", error.getText().toString());
        // An error reply builds no tool rows.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.person_center_tools)).getChildCount());
    }
}
