/*
 * Opens the self-check page through StateDetectActivity.start, with the server behind the
 * "/gulfstream/" base path answering its one check request. The "driver_config" toggle supplies
 * the names of the items to check and the customer service number, keyed as in the check's reply,
 * and is switched off again after each test. open waits until the retry button is visible, taken
 * as the sign that the check has finished, then lays out the list so its rows can be read.
 */
package com.didi.sdk.business.statedetect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didichuxing.apollo.sdk.ApolloSdk;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The self-check page, opened as the deep link opens it: the server's check is shown item by item
 * with its details; a check that gets no answer is shown as a network problem, the items it
 * never reached as not checked.
 */
@RunWith(RobolectricTestRunner.class)
public class StateDetectActivityTest {

    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        // With this base path the check request arrives as /gulfstream/dStateDetect/index.
        TestApp.startServer(server, "/gulfstream/");
    }

    @After
    public void tearDown() throws Exception {
        // The toggle is global state, so it is reset to off with no values before the next test.
        ApolloSdk.setToggle("driver_config", false, null);
        TestApp.stopServer(server);
        TestApp.tearDown();
    }

    private StateDetectActivity open(MockResponse reply) throws Exception {
        server.enqueue(reply);
        StateDetectActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        StateDetectActivity page = Robolectric.buildActivity(StateDetectActivity.class, intent).setup().get();
        // Polls up to 500 times, 10 ms apart, so about 5 s at most: the sleep gives the reply time
        // to arrive off the main thread, and each idle runs the work it posted to the main looper.
        for (int i = 0; i < 500 && page.findViewById(R.id.state_detect_retry).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView list = page.findViewById(R.id.state_detect_list);
        // Both measure specs of 0 are UNSPECIFIED; the layout gives the list a 1000 × 1000 box so
        // its rows exist as children.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return page;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServersCheckOfTheConfiguredItemsAndCallsCustomerService() throws Exception {
        // Item keys map to shown names, so check_driver_status_item_0 shows as "Location"; the
        // phone value ends up in the dial intent.
        ApolloSdk.setToggle("driver_config", true, Map.of("check_driver_status_item_0", "Location",
                "check_driver_status_item_1", "Account", "customer_service_phone", "4000-111"));
        StateDetectActivity page = open(new MockResponse().setBody("{\"errno\":0,\"data\":{\"status\":1,\"summary\":\"GPS is off\","
                + "\"items\":[{\"key\":\"check_driver_status_item_0\",\"status\":1,\"details\":[{\"content\":\"Turn on GPS\"}]},"
                + "{\"key\":\"check_driver_status_item_1\",\"status\":0}]}}"));

        assertEquals("/gulfstream/dStateDetect/index", server.takeRequest().getPath());
        assertEquals("GPS is off", text(page.getWindow().getDecorView(), R.id.state_detect_summary));
        View row = ((RecyclerView) page.findViewById(R.id.state_detect_list)).getChildAt(0);
        assertEquals("Location", text(row, R.id.status_item_name));
        // Two configured items give two rows.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.state_detect_list)).getAdapter().getItemCount());
        // The first detail line's second child holds the detail text.
        assertEquals("Turn on GPS", ((TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) row
                .findViewById(R.id.status_item_detail)).getChildAt(0)).getChildAt(1)).getText().toString());

        // The call button asks first in an AlertDialog, and the dial happens only on its positive
        // button.
        page.findViewById(R.id.state_detect_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The number is used as written, giving the URI tel:4000-111.
        assertEquals("tel:4000-111", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void aCheckWithoutAnAnswerIsANetworkProblemAndLeavesTheOtherItemsUnchecked() throws Exception {
        ApolloSdk.setToggle("driver_config", true, Map.of("check_driver_status_item_0", "Location",
                "check_driver_status_item_1", "Account"));
        // A bare HTTP 500 with no body stands for a check that got no answer.
        StateDetectActivity page = open(new MockResponse().setResponseCode(500));

        assertEquals(app.getString(R.string.state_detect_default_error_summary),
                text(page.getWindow().getDecorView(), R.id.state_detect_summary));
        View row = ((RecyclerView) page.findViewById(R.id.state_detect_list)).getChildAt(0);
        // The first item is where the check stopped, so its detail shows.
        assertEquals(View.VISIBLE, row.findViewById(R.id.status_item_detail).getVisibility());
        View unchecked = ((RecyclerView) page.findViewById(R.id.state_detect_list)).getChildAt(1);
        // The second item is flagged with the not-checked string and has no status icon.
        assertEquals(app.getString(R.string.state_no_detect), text(unchecked, R.id.status_item_flag));
        assertEquals(View.GONE, unchecked.findViewById(R.id.status_item_icon).getVisibility());
    }
}
