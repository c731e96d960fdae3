/*
 * Drives the trip-end page under Robolectric against a local MockWebServer and checks what it
 * shows and does for each scene and server reply. Each test builds the page through open(), which
 * queues an optional reply, launches the page with scene and order id extras, and steps the main
 * looper until the page has drawn its buttons or is closing. The tests cover a finished unpaid
 * trip, payment by broadcast, an online driver stopping near the destination, cancelled orders
 * with and without a next order, and failing input. setUp must run before open() so the server is
 * listening, and tearDown closes every page that open() recorded.
 */
package com.peltelin.driver.order_serving.tripend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.LoginStateManager;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.peltelin.driver.R;
import com.peltelin.driver.TestApp;
import com.peltelin.driver.order_serving.serving.OrderServingActivity;
import com.peltelin.driver.order_serving.tripend.view.TripEndActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The trip-end page, opened as the deep-link router opens it (params_scene, params_oid),
 * shows the trip's final detail from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TripEndActivityTest {

    /**
     * A fresh server for each test; setUp starts it at the root path, so the page's requests
     * arrive with paths such as /dGetOrderFinalDetail/index.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Every controller that open() builds, so tearDown can close each page, including the ones a
     * test never asserts on.
     */
    private final List<ActivityController<TripEndActivity>> pages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        TestApp.startServer(server, "/");
    }

    @After
    public void tearDown() throws Exception {
        // The server is stopped before the pages are closed, and TestApp.tearDown runs last, after
        // every page has been destroyed.
        TestApp.stopServer(server);
        // closed as the driver would, so no page stays on the app's page stack
        for (ActivityController<TripEndActivity> page : pages) {
            page.pause().stop().destroy();
        }
        TestApp.tearDown();
    }

    private TripEndActivity open(int scene, String oid, String reply) throws Exception {
        // A null reply queues nothing, either because the test's own dispatcher answers or because
        // the page is expected to close without asking the server.
        if (reply != null) {
            server.enqueue(new MockResponse().setBody(reply));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripEndActivity.class)
                .putExtra("params_scene", scene).putExtra("params_oid", oid);
        // setup() takes the page through create, start and resume, so its first request has been
        // sent when this returns.
        ActivityController<TripEndActivity> controller = Robolectric.buildActivity(TripEndActivity.class, intent).setup();
        pages.add(controller);
        TripEndActivity page = controller.get();
        // The reply arrives on another thread, so each pass sleeps and then runs the main looper's
        // posted work. It stops as soon as the bottom buttons exist or the page is finishing, with
        // at most 300 passes of 10 ms, about 3 s.
        for (int i = 0; i < 300 && page.findViewById(R.id.bottom_btns) == null && !page.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    @Test
    public void showsTheFinishedTripFromTheServer() throws Exception {
        // Scene 2 with order_status 5 and pay_status 0 should show the trip-end title, the fee as
        // sent and the waiting-for-payment text.
        TripEndActivity page = open(2, "o-1", "{\"errno\":0,\"data\":{\"order_id\":\"o-1\",\"order_status\":5,"
                + "\"pay_status\":0,\"total_fee\":\"23.5\",\"passenger_nickname\":\"Ms Li\",\"from\":\"Airport\",\"to\":\"Station\"}}");

        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath(), request.getPath().startsWith("/dGetOrderFinalDetail/index"));
        assertTrue(request.getPath() + request.getBody().readUtf8(), (request.getPath() + request.getBody().readUtf8()).contains("oid=o-1"));
        assertEquals(page.getString(R.string.title_trip_end), ((TextView) page.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals("23.5", ((TextView) page.findViewById(R.id.txt_cost_value)).getText().toString());
        assertEquals(page.getString(R.string.trip_end_order_wait_pay), ((TextView) page.findViewById(R.id.txt_pay_status)).getText().toString());
        assertEquals("Airport", ((TextView) page.findViewById(R.id.txt_from)).getText().toString());
        // an offline driver is offered the way home only
        assertEquals(View.GONE, page.findViewById(R.id.btn_left).getVisibility());
        assertEquals(page.getString(R.string.trip_end_order_go_home), ((Button) page.findViewById(R.id.btn_right)).getText().toString());
        assertFalse(page.validate());

        // the passenger's payment of this order (a local broadcast) turns the pay state to paid
        LocalBroadcastManager.getInstance(page).sendBroadcastSync(new Intent("ACTION_GET_PAYMENT")
                .putExtra("params_oid", "o-1").putExtra("params_pay_status", 1));
        // sendBroadcastSync delivers to the page's receiver before it returns, so the new pay text
        // can be checked with no looper idle.
        assertEquals(page.getString(R.string.trip_end_order_pay), ((TextView) page.findViewById(R.id.txt_pay_status)).getText().toString());
    }

    @Test
    public void stopTakingOrdersNearTheDestinationTakesTheDriverOfflineAfterTheDialog() throws Exception {
        // The dispatcher runs on the server's threads while the test thread reads the list, hence
        // a copy-on-write list.
        List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                // The final-detail reply carries dest_remind, which becomes the dialog's message;
                // every other request gets a plain success reply.
                return new MockResponse().setBody(request.getPath().startsWith("/dGetOrderFinalDetail")
                        ? "{\"errno\":0,\"data\":{\"order_id\":\"o-6\",\"order_status\":5,\"pay_status\":0,"
                        + "\"dest_remind\":\"Your destination is near\"}}" : "{\"errno\":0,\"errmsg\":\"SUCCESS\"}");
            }
        });
        // Foreground state, location permissions and a login are set up first, then the looper
        // gets 300 ms before going online is attempted.
        TestApp.startInForeground();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LoginStateManager.getInstance().setLoggedIn("driver-13800000000");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        DriverStateService.getInstance().goOnline();
        // Waits up to 100 passes of 20 ms for the driver to be online, since being online is what
        // makes the left button visible.
        for (int i = 0; i < 100 && !DriverStateService.getInstance().isOnline(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No reply is queued because the dispatcher answers every request.
        TripEndActivity page = open(2, "o-6", null);

        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_left).getVisibility());
        page.findViewById(R.id.btn_left).performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your destination is near", shadowOf(dialog).getMessage().toString());
        assertEquals(page.getString(R.string.trip_end_order_discard),
                dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Choosing discard closes the page and should send a request that sets the online status
        // to 0.
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        java.util.function.BooleanSupplier offline = () -> asked.stream().anyMatch(path -> path.startsWith("/dSetOnlineStatus/index?online_status=0"));
        // That request can reach the server after the click returns, so the test polls the
        // recorded paths for up to about 2 s.
        for (int i = 0; i < 100 && !offline.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(asked.toString(), offline.getAsBoolean());
    }

    @Test
    public void aCancelledOrderShowsTheCancelPage() throws Exception {
        // Scene 1 with order_status 7 shows the cancel page, with the server's control_title as
        // its heading.
        TripEndActivity page = open(1, "o-2", "{\"errno\":0,\"data\":{\"order_id\":\"o-2\",\"order_status\":7,"
                + "\"control_title\":\"The passenger cancelled\",\"from\":\"Airport\"}}");

        assertEquals("The passenger cancelled", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(page.getString(R.string.title_trip_canceled), ((TextView) page.findViewById(R.id.title_bar_title)).getText().toString());
        assertTrue(page.validate());
    }

    @Test
    public void aCancelledOrdersNextOrderButtonOpensTheNextOrder() throws Exception {
        // A cancelled order that carries serial_order_id offers a next-order button on the right.
        TripEndActivity page = open(3, "o-7", "{\"errno\":0,\"data\":{\"order_id\":\"o-7\",\"order_status\":7,"
                + "\"control_title\":\"The passenger cancelled\",\"serial_order_id\":\"o-8\"}}");
        Button next = page.findViewById(R.id.btn_right);
        assertEquals(page.getString(R.string.trip_end_order_serial), next.getText().toString());
        next.performClick();

        assertTrue(page.isFinishing());
        // The next order's id o-8 must be passed to the serving page, which is started while this
        // page finishes.
        Intent serving = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderServingActivity.class.getName(), serving.getComponent().getClassName());
        assertEquals("o-8", serving.getStringExtra(OrderServingService.Navigator.EXTRA_OID));
    }

    @Test
    public void aServerErrorOrAMissingOrderClosesThePage() throws Exception {
        // A non-zero errno closes the page and shows errmsg as a toast.
        TripEndActivity page = open(1, "o-3", "{\"errno\":101,\"errmsg\":\"No such order\"}");
        assertTrue(page.isFinishing());
        assertEquals("No such order", ShadowToast.getTextOfLatestToast());
        // a failed reply with no message tells nothing
        assertTrue(open(1, "o-5", "{\"errno\":101}").isFinishing());

        // An empty order id and an unknown scene 9 both close the page without any reply being
        // queued.
        assertTrue(open(1, "", null).isFinishing());
        assertTrue(open(9, "o-4", null).isFinishing());
    }
}
