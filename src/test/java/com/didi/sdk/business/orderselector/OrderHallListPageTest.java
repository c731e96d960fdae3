/*
 * Drives the order selector activity under Robolectric against a MockWebServer that stands in for
 * the backend. Each JSON reply is queued before the action that asks for it, because the server
 * hands replies out in the order they were enqueued. Each test opens the page through open, which
 * clears the shared order cache, queues the first list reply and records every grab-fail dialog
 * view. Views are read only after layOut forces a full-screen layout pass, and pending main-thread
 * work and timers run by idling the main looper. TestApp.answered is called with the expected path
 * wherever that request must have been sent before the test goes on.
 */
package com.didi.sdk.business.orderselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.business.broadorder.BroadOrderManager;
import com.didi.sdk.business.broadorder.push.StriveFailedListener;
import com.didi.sdk.business.orderselector.view.OrderSelectorActivity;
import com.didi.sdk.business.orderselector.view.widgets.KfSmartRefreshLayout;
import com.didi.sdk.business.orderselector.view.widgets.dialog.OrderGrabLoadingDialog;
import com.peltelin.driver.TestApp;
import com.peltelin.driver.order_serving.serving.OrderServingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The order hall's list page shows the orders the server gives, page by page, the time-fence
 * page with the hall's advantages when the server says the hall is closed to the driver, and the
 * fail dialog with the server's message when it refuses a grab; each grab's end (through the hall's
 * OrderStriver) has the list asked for again.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHallListPageTest {

    /**
     * Replies are served first in, first out, so every test enqueues them in the order the page
     * will make its requests.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Set by open and swapped in place by recreate, so after a recreate controller.get() is the
     * new activity and an earlier page reference is stale.
     */
    private ActivityController<OrderSelectorActivity> controller;
    /** The view of each grab-fail dialog the page shows, kept as it opens (it closes itself after its show time). */
    private final List<View> failDialogs = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        // With base path "/" the request paths start straight with the endpoint, as in
        // /dGetInstantOrderList/index.
        TestApp.startServer(server, "/");
    }

    @After
    public void tearDown() throws Exception {
        // Runs the page down to destroy; this relies on open having been called, since controller
        // is only set there.
        controller.pause().stop().destroy();
        TestApp.stopServer(server);
        TestApp.tearDown();
    }

    private OrderSelectorActivity open(String reply) throws Exception {
        // The broad order cache hangs off a singleton and outlives a test, so an order kept by an
        // earlier grab is cleared before the page opens.
        BroadOrderManager.getInstance().getBroadOrderCache().clear();
        // Queued before setup because setup makes the page send its first list request.
        server.enqueue(new MockResponse().setBody(reply));
        controller = Robolectric.buildActivity(OrderSelectorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderSelectorActivity.class)).setup();
        // Registered on the activity's own fragment manager with recursive set to false, so only
        // dialogs added directly to it are caught. After a recreate the new manager has no such
        // callback, which is why later checks there look the dialog up by tag instead.
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, android.os.Bundle state) {
                if ("OrderGrabFailDialog".equals(f.getTag())) {
                    failDialogs.add(v);
                }
            }
        }, false);
        // Makes sure the page's first list request has been sent before the page is handed to the
        // test.
        TestApp.answered(server, "/dGetInstantOrderList/index");
        return controller.get();
    }

    @Test
    public void theListShowsTheServersOrdersPageByPage() throws Exception {
        // Two orders with has_no_more false: the adapter counts 3 rows, the two orders plus a
        // footer row for more pages.
        OrderSelectorActivity page = open("{\"errno\":0,\"data\":{\"order_info\":{\"has_no_more\":false,\"orders\":["
                + "{\"oid\":\"o1\",\"from_name\":\"Airport\",\"to_name\":\"Station\","
                + "\"key_point_info\":[{\"position1\":\"Distance\",\"position2\":\"12\",\"position3\":\"km\"}]},{\"oid\":\"o2\",\"from_name\":\"Mall\"}]}}}");
        // Without layOut the RecyclerView has no child views, and getChildAt(0) would return null.
        RecyclerView list = layOut(page.findViewById(R.id.recyclerView));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Airport", ((TextView) list.getChildAt(0).findViewById(R.id.addressFromView)).getText().toString());
        assertEquals("Station", ((TextView) list.getChildAt(0).findViewById(R.id.addressToView)).getText().toString());
        // The value shown is position2 of the first key_point_info entry, "12", not its label or
        // its unit.
        assertEquals("12", ((TextView) list.getChildAt(0).findViewById(R.id.valueView)).getText().toString());

        // The last page ends the list (no footer row); a pull starts it again.
        KfSmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"order_info\":{\"has_no_more\":true,\"orders\":[{\"oid\":\"o3\"}]}}}"));
        // Loads the next page; idling 1 s lets the request go out, and its body carries
        // page_index=1 because the first page was page 0.
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(TestApp.answered(server, "/dGetInstantOrderList/index").getBody().readUtf8().contains("page_index=1"));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The last page adds o3 and drops the footer: 2 + 1 orders and no footer still makes 3
        // rows.
        assertEquals(3, list.getAdapter().getItemCount());
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"order_info\":{\"orders\":[{\"oid\":\"o9\"}]}}}"));
        // A refresh asks for page 0 again and replaces the list: o9 alone plus the footer, as
        // has_no_more is absent from this reply, gives 2 rows.
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(TestApp.answered(server, "/dGetInstantOrderList/index").getBody().readUtf8().contains("page_index=0"));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aClosedHallShowsTheTimeFencePage() throws Exception {
        // This reply, with errno 15201 and a disable_info block, puts up the time-fence page
        // instead of the list. disable_info.title fills the fence title, advantages.title the
        // advantage header, and each advantages item gets one row.
        OrderSelectorActivity page = open("{\"errno\":15201,\"data\":{\"disable_info\":{\"title\":\"Closed now\","
                + "\"content\":\"Open again at 7\",\"advantages\":{\"title\":\"In the hall\",\"items\":["
                + "{\"title\":\"Pick your trips\",\"content\":\"Choose the orders you like\"},{\"title\":\"Longer trips\"}]}}}}");
        assertEquals("Closed now", ((TextView) page.findViewById(R.id.timeFenceTitleView)).getText().toString());
        assertEquals("In the hall", ((TextView) page.findViewById(R.id.timeFenceAdvantageTitleView)).getText().toString());
        RecyclerView advantages = layOut(page.findViewById(R.id.timeFenceAdvantageList));
        // Both advantages get a row, including the second one, which has no content.
        assertEquals(2, advantages.getChildCount());
        assertEquals("Choose the orders you like",
                ((TextView) advantages.getChildAt(0).findViewById(R.id.advantageContentView)).getText().toString());
        // Back, the list is asked for again.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"order_info\":{\"has_no_more\":true,\"orders\":[{\"oid\":\"o1\"}]}}}"));
        // The list reply is queued before the click because Back sends a fresh list request.
        page.findViewById(R.id.timeFenceBackBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.answered(server, "/dGetInstantOrderList/index");
        // findViewById returns null, so the fence view is taken out of the hierarchy rather than
        // just hidden.
        assertEquals(null, page.findViewById(R.id.timeFenceTitleView));
        // The one order of the new reply, o1, is the list's only row.
        assertEquals(1, layOut(page.findViewById(R.id.recyclerView)).getChildCount());
    }

    @Test
    public void aGrabTheServerRefusesShowsTheFailDialogWithItsMessageOnceThroughATurn() throws Exception {
        OrderSelectorActivity page = open("{\"errno\":0,\"data\":{\"order_info\":{\"has_no_more\":true,"
                + "\"orders\":[{\"oid\":\"o1\",\"push_token\":\"t1\",\"from_name\":\"Airport\"}]}}}");
        // Two replies are queued: the refusal answers the grab, and the empty list answers the
        // list request made when the grab ends.
        server.enqueue(new MockResponse().setBody("{\"errno\":15012,\"errmsg\":\"Another driver took it\"}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"order_info\":{\"has_no_more\":true}}}"));
        layOut(page.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.grabBtn).performClick();
        // the refusal comes while the page is in the background: it shows when the page is back
        controller.pause().stop();
        // The refusal reaches the page while it is stopped, and no fail dialog view has been
        // created yet.
        TestApp.answered(server, "/dStriveOrder/index");
        assertEquals(0, failDialogs.size());
        // Back in the foreground, the held refusal shows as exactly one fail dialog, with the
        // server's errmsg as its text and its cancel button gone.
        controller.start().resume();
        TestApp.answered(server, "/dGetInstantOrderList/index");
        assertEquals(1, failDialogs.size());
        assertEquals("Another driver took it", ((TextView) failDialogs.get(0).findViewById(R.id.content)).getText().toString());
        assertEquals(View.GONE, failDialogs.get(0).findViewById(R.id.cancel_btn).getVisibility());

        // It closes itself after its 6 s.
        shadowOf(Looper.getMainLooper()).idleFor(7, TimeUnit.SECONDS);
        // idleFor moves the looper clock 7 s, one past the show time, so the closing timer has
        // fired by this check.
        assertEquals(null, page.getSupportFragmentManager().findFragmentByTag("OrderGrabFailDialog"));

        // A turn of the phone: the new page lists the orders again and the old fail dialog stays closed.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"order_info\":{\"has_no_more\":true,"
                + "\"orders\":[{\"oid\":\"o2\",\"push_token\":\"t2\",\"from_name\":\"Mall\"}]}}}"));
        // recreate builds a new activity, and the queued o2 reply answers that new page's list
        // request.
        controller.recreate();
        TestApp.answered(server, "/dGetInstantOrderList/index");
        page = controller.get();
        // failDialogs is not consulted here, since its callback sits on the old page's fragment
        // manager.
        assertEquals(null, page.getSupportFragmentManager().findFragmentByTag("OrderGrabFailDialog"));
        RecyclerView list = layOut(page.findViewById(R.id.recyclerView));
        assertEquals("Mall", ((TextView) list.getChildAt(0).findViewById(R.id.addressFromView)).getText().toString());

        // A turn while a fail dialog shows: it goes with the old page.
        server.enqueue(new MockResponse().setBody("{\"errno\":15012}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"order_info\":{\"has_no_more\":true}}}"));
        list.getChildAt(0).findViewById(R.id.grabBtn).performClick();
        TestApp.answered(server, "/dStriveOrder/index");
        TestApp.answered(server, "/dGetInstantOrderList/index");
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("OrderGrabFailDialog") != null);
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"order_info\":{\"has_no_more\":true}}}"));
        // A list reply is queued first because the recreated page asks for the list again; the new
        // page's manager must not hold the old page's dialog.
        controller.recreate();
        TestApp.answered(server, "/dGetInstantOrderList/index");
        assertEquals(null, controller.get().getSupportFragmentManager().findFragmentByTag("OrderGrabFailDialog"));
    }

    @Test
    public void aGrabEndsThroughOrderStriverAndTheListIsAskedForAgain() throws Exception {
        OrderSelectorActivity page = open("{\"errno\":0,\"data\":{\"order_info\":{\"has_no_more\":true,"
                + "\"orders\":[{\"oid\":\"o1\",\"push_token\":\"t1\"},{\"oid\":\"o2\",\"push_token\":\"t2\"}]}}}");
        RecyclerView list = layOut(page.findViewById(R.id.recyclerView));

        // Granted: the order's serving page opens; the refresh after it no longer lists the order.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"o1\"}}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"order_info\":{\"has_no_more\":true,\"orders\":[{\"oid\":\"o2\",\"push_token\":\"t2\"}]}}}"));
        list.getChildAt(0).findViewById(R.id.grabBtn).performClick();
        TestApp.answered(server, "/dStriveOrder/index");
        TestApp.answered(server, "/dGetInstantOrderList/index");
        // layOut runs again so the shortened adapter is laid out: one row, o2.
        assertEquals(1, layOut(list).getChildCount());
        // The next started intent is the serving page, with the granted oid as its "oid" extra.
        Intent serving = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderServingActivity.class.getName(), serving.getComponent().getClassName());
        assertEquals("o1", serving.getStringExtra("oid"));

        // The server is still deciding: Back leaves the grab's dialog up. Then the push says another driver
        // got it: the fail dialog, and the list again.
        server.enqueue(new MockResponse().setBody("{\"errno\":15011}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"order_info\":{\"has_no_more\":true}}}"));
        list.getChildAt(0).findViewById(R.id.grabBtn).performClick();
        TestApp.answered(server, "/dStriveOrder/index");
        // Back pressed on the loading dialog's own Dialog does not close it.
        loadingDialogs(page.getSupportFragmentManager()).get(0).requireDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loadingDialogs(page.getSupportFragmentManager()).get(0).requireDialog().isShowing());
        // The push is fed straight into a new listener and names o2, the order being grabbed.
        new StriveFailedListener().onPushReceived(new JSONObject("{\"oid\":\"o2\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.answered(server, "/dGetInstantOrderList/index");
        // The first grab was granted, so this is the only fail dialog recorded.
        assertEquals(1, failDialogs.size());
        // The text is the order_grab_taken string rather than a server message, as the push
        // carries none.
        assertEquals(page.getString(R.string.order_grab_taken), ((TextView) failDialogs.get(0).findViewById(R.id.content)).getText().toString());
        // With the grab ended, the cache keeps no order.
        assertNull(BroadOrderManager.getInstance().getBroadOrderCache().getOrder());
    }

    @Test
    public void turningThePhoneMidGrabKeepsTheGrabAndItsDialog() throws Exception {
        OrderSelectorActivity page = open("{\"errno\":0,\"data\":{\"order_info\":{\"has_no_more\":true,"
                + "\"orders\":[{\"oid\":\"o1\",\"push_token\":\"t1\"}]}}}");
        // No list reply is queued, since the grab does not end in this test.
        server.enqueue(new MockResponse().setBody("{\"errno\":15011}"));
        layOut(page.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.grabBtn).performClick();
        TestApp.answered(server, "/dStriveOrder/index");

        // After the recreate the grab is neither lost nor doubled: one loading dialog on the new
        // page's manager, still showing, and the cache still holds o1.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        List<DialogFragment> shown = loadingDialogs(controller.get().getSupportFragmentManager());
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).requireDialog().isShowing());
        assertEquals("o1", BroadOrderManager.getInstance().getBroadOrderCache().getOrder().mOid);
    }

    @Test
    public void aFailedAutoRefreshKeepsTheListRefreshingItself() throws Exception {
        // This reply is used up by open's first list request.
        open("{\"errno\":0,\"data\":{\"order_info\":{\"has_no_more\":true,\"orders\":[{\"oid\":\"o1\"}]}}}");
        // Its 180 s pass: the list is asked for by itself, and the server fails that once.
        server.enqueue(new MockResponse().setBody("{\"errno\":500,\"errmsg\":\"Busy\"}"));
        // 181 s is one second past the 180 s auto-refresh period, so one timed list request is
        // due, and its reply fails with errno 500.
        shadowOf(Looper.getMainLooper()).idleFor(181, TimeUnit.SECONDS);
        TestApp.answered(server, "/dGetInstantOrderList/index");
        // Another 180 s: it is asked for again.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"order_info\":{\"has_no_more\":true}}}"));
        shadowOf(Looper.getMainLooper()).idleFor(181, TimeUnit.SECONDS);
        // takeRequest returns null if no request arrives within 5 s, which the assertion then
        // reports.
        RecordedRequest again = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("no list request in the 180 s after a failed auto-refresh", again);
        assertEquals("/dGetInstantOrderList/index", again.getRequestUrl().encodedPath());
    }

    /** The grab's loading dialogs, on the list page's own fragment manager. */
    private static List<DialogFragment> loadingDialogs(FragmentManager fragments) {
        // Walks the fragment manager and each fragment's child manager depth first, so a loading
        // dialog added by a nested fragment, such as a tab's page, is found too.
        List<DialogFragment> found = new ArrayList<>();
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof OrderGrabLoadingDialog) {
                found.add((DialogFragment) fragment);
            }
            found.addAll(loadingDialogs(fragment.getChildFragmentManager()));
        }
        return found;
    }

    /**
     * Measures the page's root view at exactly 1080 × 1920 and lays it out, so the RecyclerView
     * binds and attaches rows for getChildAt; the same list is returned for chaining.
     */
    private static RecyclerView layOut(RecyclerView list) {
        View page = list.getRootView();
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        return list;
    }
}
