/*
 * Opens SubTravelDetailPage for order o1 against a MockWebServer mounted under /gulfstream/ and
 * queues exactly one reply per test. open() waits for the page's trip-info request and checks it
 * names the order before handing the page over. One test feeds a full order card and checks the
 * texts and operation buttons built from it. The other answers with status 500 and expects the
 * page to close.
 */
package com.peltelin.driver.order_serving.traveldetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltelin.driver.R;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The travel detail page of a running order shows the server's order card and its operations;
 * a detail the server can't give closes the page with an error.
 */
@RunWith(RobolectricTestRunner.class)
public class SubTravelDetailPageTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        TestApp.startServer(server, "/gulfstream/");
    }

    @After
    public void tearDown() throws Exception {
        TestApp.stopServer(server);
        TestApp.tearDown();
    }

    private SubTravelDetailPage open(MockResponse reply) throws Exception {
        // Queued before the activity is built, so the page's first request receives it;
        // MockWebServer serves queued replies in order.
        server.enqueue(reply);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubTravelDetailPage.class).putExtra("params_oid", "o1");
        SubTravelDetailPage page = Robolectric.buildActivity(SubTravelDetailPage.class, intent).setup().get();
        // Waits for the page's request to dOrderTripInfo under the /gulfstream/ prefix.
        RecordedRequest request = TestApp.answered(server, "/gulfstream/dOrderTripInfo/index");
        assertTrue(request.getRequestUrl() + " " + request.getBody().readUtf8(),
                (request.getRequestUrl() + request.getBody().readUtf8()).contains("oid=o1"));
        return page;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServersOrderCardAndItsOperations() throws Exception {
        SubTravelDetailPage page = open(new MockResponse().setBody("{\"errno\":0,\"data\":{\"order_list\":[{"
                + "\"order_detail\":{\"oid\":\"o1\",\"from\":\"Main St 1\",\"to\":\"Airport\",\"passenger_count\":\"2\","
                + "\"displayPrice\":\"23.5\"},\"passenger\":{\"nickname\":\"{Mr Wang}{1234}\"},"
                + "\"phoneControlInfo\":{\"is_show\":1},"
                + "\"operations\":[{\"page_type\":99,\"title\":\"Wait\"},{\"page_type\":6,\"title\":\"Reload\"}]}]}}"));

        // The nickname is given as two braced parts. The first is shown as the passenger, and the
        // second becomes the phone line together with passenger_count 2 as "1234 · 2 passengers".
        assertEquals("Mr Wang", text(page.getWindow().getDecorView(), R.id.travel_detail_order_passenger));
        assertEquals("1234 · 2 passengers", text(page.getWindow().getDecorView(), R.id.travel_detail_order_passenger_phone));
        assertEquals("Main St 1", text(page.getWindow().getDecorView(), R.id.travel_detail_order_info_address_from_txt));
        assertEquals("Airport", text(page.getWindow().getDecorView(), R.id.travel_detail_order_info_address_to_txt));
        assertEquals("23.5", text(page.getWindow().getDecorView(), R.id.travel_detail_order_price_tv));
        // The reply has no pre-order time, so its view stays GONE.
        assertEquals(View.GONE, page.findViewById(R.id.travel_detail_pre_order_time_tv).getVisibility());

        // two operations: one row of two buttons after its separator
        ViewGroup options = page.findViewById(R.id.travel_detail_order_info_options);
        // Child 0 of the options container is the separator, so the row with both buttons is child
        // 1, and "Wait" with page_type 99 comes first.
        ViewGroup row = (ViewGroup) options.getChildAt(1);
        assertEquals("Wait", ((TextView) row.getChildAt(0)).getText().toString());
        row.getChildAt(0).performClick();
        // Clicking the "Wait" operation only shows the operation-disabled toast.
        assertEquals(page.getString(R.string.msg_operation_disable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDetailTheServerCannotGiveClosesThePage() throws Exception {
        // An HTTP 500 with no body; the page finishes and toasts the load-failed text.
        SubTravelDetailPage page = open(new MockResponse().setResponseCode(500));

        assertTrue(page.isFinishing());
        assertEquals(page.getString(R.string.travel_detail_load_failed), ShadowToast.getTextOfLatestToast());
    }
}
