/*
 * Opens HotMapActivity through its start helper at a fixed location fix, feeds it one hot-map
 * reply from a MockWebServer, and checks which card the reply leads to and what navigation does.
 * The open helper builds the activity from the intent that start recorded, then spins the main
 * looper until the expected card becomes visible. A zone of type 1 fills the navigation card and
 * the map overlay, while a type 2 zone or an errno reply shows the error card.
 */
package com.didi.sdk.foundation.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.foundation.map.xmaprouter.XMaprouterView;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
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
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The hot-map page, opened as the deep link opens it: at the device's fix it asks the server for
 * the hot map and shows the recommended zone, whose navigation goes there.
 */
@RunWith(RobolectricTestRunner.class)
public class HotMapActivityTest {

    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        TestApp.startServer(server, "/gulfstream/");
        // Location permission and a fix at 31.2, 121.4 are in place before any page opens, so its
        // request carries that position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        DIDILocationManager.getInstance(app).setLocation(new DIDILocation(31.2, 121.4, DIDILocation.GPS_PROVIDER, 5f, 0L, 0f, 0f, 0d));
    }

    @After
    public void tearDown() throws Exception {
        TestApp.stopServer(server);
        TestApp.tearDown();
    }

    /**
     * shownId names the card the reply should reveal. The loop waits up to 500 rounds of 10 ms
     * plus an idle, and returns even if the card never shows, leaving the assertions to fail.
     */
    private HotMapActivity open(String reply, int shownId) throws Exception {
        server.enqueue(new MockResponse().setBody(reply));
        // Under Robolectric, start only records the launch intent, so the page is built from that
        // intent.
        HotMapActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        HotMapActivity page = Robolectric.buildActivity(HotMapActivity.class, intent).setup().get();
        for (int i = 0; i < 500 && page.findViewById(shownId).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    private static String text(HotMapActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRecommendedZoneAtTheFixAndNavigatesThere() throws Exception {
        HotMapActivity page = open("{\"errno\":0,\"data\":{\"disp_center\":{\"type\":1,\"name\":\"Airport\","
                + "\"lat\":31.15,\"lng\":121.8,\"dist_desc\":\"3.2 km\",\"ext_infos\":[{\"desc\":\"orders\",\"num\":\"12\"}]}}}",
                R.id.nav_card_content);

        RecordedRequest request = server.takeRequest();
        assertEquals("/gulfstream/dGetHotMapInfo/index", request.getRequestUrl().encodedPath());
        // The fix is sent as query parameters that match the fix's numbers.
        assertEquals("31.2", request.getRequestUrl().queryParameter("lat"));
        assertEquals("121.4", request.getRequestUrl().queryParameter("lng"));
        assertEquals("Airport", text(page, R.id.location_tv));
        assertEquals("3.2 km", text(page, R.id.distance_tv));
        assertEquals("12", text(page, R.id.ext_value));
        // The zone's name is drawn into the map's overlay.
        assertTrue(((XMaprouterView) page.findViewById(R.id.hotmap_map)).getPresenter().getOverlay().contains("Airport"));

        page.findViewById(R.id.nav_icon_container).performClick();
        Intent navigation = shadowOf(app).getNextStartedActivity();
        // Navigation opens a geo: URI at the zone's own lat and lng, not at the fix.
        assertTrue(navigation.getDataString(), navigation.getDataString().startsWith("geo:31.15,121.8"));
    }

    @Test
    public void anUnusableZoneShowsItsReasonWithNoMarkerOrNavigation() throws Exception {
        HotMapActivity page = open("{\"errno\":0,\"data\":{\"disp_center\":{\"type\":2,\"name\":\"No zone near\"}}}",
                R.id.nav_card_content_error);

        assertEquals("No zone near", text(page, R.id.nav_error_name));
        // A type 2 zone puts no marker on the map, and its navigation icon starts nothing.
        assertTrue(((XMaprouterView) page.findViewById(R.id.hotmap_map)).getPresenter().getMarkers().isEmpty());
        page.findViewById(R.id.nav_icon_container).performClick();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anErrorReplyShowsThatNoZoneIsNear() throws Exception {
        HotMapActivity page = open("{\"errno\":500,\"errmsg\":\"busy\"}", R.id.nav_card_content_error);

        assertEquals(View.GONE, page.findViewById(R.id.nav_card_content).getVisibility());
        // On an errno reply the error card shows the app's own string, not the server's errmsg.
        assertEquals(app.getString(R.string.hot_map_fragment_nav_card_error_name), text(page, R.id.nav_error_name));
    }
}
