/*
 * Tests the message box against a MockWebServer mounted at "/gulfstream/" while driver-1 is logged
 * in. The first tests drive MsgBoxListLoader directly: its callback collects pages or the last
 * failure, and await polls for them, while the paths show how the tab, page number and size turn
 * into query parameters. The later tests build MsgBoxActivity, answer from a dispatcher, and use
 * waitFor to advance the main looper until the tabs, list, unread markers and empty state reach
 * the expected state. One test also stores a local box message to check the local tab and its
 * unread count.
 */
package com.peltelin.driver.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.business.api.LoginStateManager;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.net.biz.CommonRequestCallback;
import com.peltelin.driver.R;
import com.peltelin.driver.TestApp;
import com.peltelin.driver.msg.db.HomeMsgDb;
import com.peltelin.driver.msg.msgbox.MsgBoxActivity;
import com.peltelin.driver.msg.msgbox.model.PagerInfo;
import com.peltelin.driver.msg.msgbox.net.MarkReadCallback;
import com.peltelin.driver.msg.msgbox.net.MsgBoxListLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The message box pages through a tab's messages from the app's server and tells it which
 * message was read; the page shows the server's tabs and a tab's messages, pages on, and marks a
 * tapped message read.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgBoxListTest {

    private final MockWebServer server = new MockWebServer();
    private final List<PagerInfo> pages = new ArrayList<>();
    private BaseNetResponse failure;

    /**
     * onSuccess appends each page in arrival order; onFailure keeps only the latest failure, which
     * await treats as a stop.
     */
    private final NetCallback<PagerInfo> callback = new NetCallback<PagerInfo>() {
        @Override
        public void onSuccess(String s, PagerInfo pagerInfo) {
            pages.add(pagerInfo);
        }

        @Override
        public void onFailure(String s, BaseNetResponse baseNetResponse) {
            failure = baseNetResponse;
        }
    };

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        // The base path "/gulfstream/" prefixes every path asserted below.
        TestApp.startServer(server, "/gulfstream/");
        LoginStateManager.getInstance().setLoggedIn("driver-1");
    }

    @After
    public void tearDown() throws Exception {
        HomeMsgDb.getInstance().close();
        TestApp.stopServer(server);
        TestApp.tearDown();
    }

    /**
     * Up to 500 rounds of 10 ms plus an idle, stopping early once enough pages or any failure have
     * arrived.
     */
    private void await(int pageCount) throws InterruptedException {
        for (int i = 0; i < 500 && pages.size() < pageCount && failure == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * page("m1", "m2") gives one tab "Notices" with request id 3 and a list of two messages titled
     * "t".
     */
    private static String page(String... ids) {
        StringBuilder list = new StringBuilder();
        for (String id : ids) {
            list.append(list.length() == 0 ? "" : ",").append("{\"msg_id\":\"").append(id).append("\",\"title\":\"t\"}");
        }
        return "{\"errno\":0,\"data\":{\"tabs\":[{\"tab_name\":\"Notices\",\"tab_request_id\":3}],\"list\":[" + list + "]}}";
    }

    @Test
    public void listsAPageLoadsMoreAndMarksRead() throws Exception {
        MsgBoxListLoader loader = new MsgBoxListLoader();
        server.enqueue(new MockResponse().setBody(page("m1", "m2")));
        // Arguments 3, 1 and 10 become type=3, page_no=1 and page_size=10 in the path checked
        // below.
        loader.loadPage(RuntimeEnvironment.getApplication(), 3, 1, 10, callback);
        await(1);
        server.enqueue(new MockResponse().setBody(page("m3")));
        loader.loadPage(RuntimeEnvironment.getApplication(), 3, 2, 10, callback);
        await(2);

        // The token is the logged-in driver's id even though the loader is not given it.
        assertEquals("/gulfstream/dMessageBox/index?token=driver-1&type=3&page_no=1&page_size=10", server.takeRequest().getPath());
        assertEquals("/gulfstream/dMessageBox/index?token=driver-1&type=3&page_no=2&page_size=10", server.takeRequest().getPath());
        assertEquals("Notices", pages.get(0).data.mTabDatas.get(0).mTabName);
        assertEquals("m2", pages.get(0).data.mList.get(1).mMsgId);
        assertEquals("m3", pages.get(1).data.mList.get(0).mMsgId);
        // The answer has no push time, yet the parsed message has a positive one, so the loader
        // fills it in.
        assertTrue(pages.get(1).data.mList.get(0).mPushTimeInSeconds > 0);

        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        new MarkReadCallback().markRead("m3");
        assertEquals("/gulfstream/dReadMessage/index?token=driver-1&msg_id=m3", server.takeRequest(5, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void aNewPageCancelsThePendingOneAndNothingIsAskedWithoutASignIn() throws Exception {
        MsgBoxListLoader loader = new MsgBoxListLoader();
        // The first answer is held back one second, the second is immediate.
        server.enqueue(new MockResponse().setBody(page("slow")).setBodyDelay(1, TimeUnit.SECONDS));
        server.enqueue(new MockResponse().setBody(page("m1")));
        loader.loadPage(RuntimeEnvironment.getApplication(), 3, 1, 10, callback);
        // Taking the first request proves it is in flight before the second load starts.
        server.takeRequest();
        loader.loadPage(RuntimeEnvironment.getApplication(), 3, 1, 10, callback);
        await(1);
        // Waiting past the one-second delay gives a cancelled answer time to arrive, which would
        // make two pages.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.size());
        assertEquals("m1", pages.get(0).data.mList.get(0).mMsgId);
        assertNull(failure);

        // Logged out, the load fails with ERRNO_TICKET_EXPIRED and sends nothing, so the server
        // still counts two requests.
        LoginStateManager.getInstance().setLoggedIn(false);
        loader.loadPage(RuntimeEnvironment.getApplication(), 3, 2, 10, callback);
        await(2);
        assertEquals(CommonRequestCallback.ERRNO_TICKET_EXPIRED, failure.errno);
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void theMessageBoxOpensFromOutsideAPageUnderItsTitle() {
        // With a null argument the page starts from the application, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        MsgBoxActivity.start(null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        MsgBoxActivity page = Robolectric.buildActivity(MsgBoxActivity.class, started).setup().get();
        // Child 1 of the title bar holds the title text.
        assertEquals("Messages", ((TextView) page.getTitleBar().getChildAt(1)).getText().toString());
    }

    /**
     * tabPage(10, 1) gives one message "m10" titled "t10" under tab "Notices" with request id 3
     * and a red dot count of 2.
     */
    private static String tabPage(int from, int count) {
        StringBuilder list = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            list.append(i == from ? "" : ",").append("{\"msg_id\":\"m").append(i).append("\",\"title\":\"t").append(i).append("\"}");
        }
        return "{\"errno\":0,\"data\":{\"tabs\":[{\"tab_name\":\"Notices\",\"tab_request_id\":3,\"red_dot_number\":2}],"
                + "\"list\":[" + list + "]}}";
    }

    /**
     * Up to 300 rounds, each a 10 ms sleep plus 100 ms of main-looper time, then asserts the
     * condition so a timeout fails here.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aTabsPageIsListedPagedOnAndATappedMessageIsMarkedRead() throws Exception {
        // Read marks get errno 0, tab 3 page 2 gets "m10", other tab 3 pages get m0 to m9, and any
        // other type gets an empty list.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/gulfstream/dReadMessage/index")) {
                    return new MockResponse().setBody("{\"errno\":0}");
                }
                if (path.contains("type=3&page_no=2")) {
                    return new MockResponse().setBody(tabPage(10, 1));
                }
                return new MockResponse().setBody(tabPage(0, path.contains("type=3") ? 10 : 0));
            }
        });
        MsgBoxActivity activity = Robolectric.buildActivity(MsgBoxActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.msg_list);
        // Ten messages give 11 adapter items, and 11 messages give 12 below, so the adapter holds
        // one item beyond its messages.
        waitFor(() -> list.getAdapter().getItemCount() == 11);

        LinearLayout tabs = activity.findViewById(R.id.msg_tabs);
        // The red dot count 2 is shown in the label, and the server's tab at index 1 starts
        // selected.
        assertEquals("Notices (2)", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(1).isSelected());
        // The page first asks type 0, then the first server tab's type 3.
        assertEquals("/gulfstream/dMessageBox/index?token=driver-1&type=0&page_no=1&page_size=10", server.takeRequest().getPath());
        assertEquals("/gulfstream/dMessageBox/index?token=driver-1&type=3&page_no=1&page_size=10", server.takeRequest().getPath());

        // Scrolling to the last item loads page 2 of tab 3.
        list.smoothScrollToPosition(10);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("/gulfstream/dMessageBox/index?token=driver-1&type=3&page_no=2&page_size=10", server.takeRequest().getPath());

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.readStatusIv).getVisibility());
        // A tap on the unread first row sends the read mark for m0, hides its unread icon and
        // lowers the label count from 2 to 1.
        row.findViewById(R.id.msg_item_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/gulfstream/dReadMessage/index?token=driver-1&msg_id=m0", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEquals(View.GONE, row.findViewById(R.id.readStatusIv).getVisibility());
        assertEquals("Notices (1)", ((TextView) tabs.getChildAt(1)).getText().toString());
    }

    @Test
    public void aServerErrorShowsTheEmptyState() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request fails with HTTP 500, so the page shows its empty view, hides the
                // list and adds no tabs.
                return new MockResponse().setResponseCode(500);
            }
        });
        MsgBoxActivity activity = Robolectric.buildActivity(MsgBoxActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.msg_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.msg_list).getVisibility());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.msg_tabs)).getChildCount());
    }

    @Test
    public void theLocalTabShowsTheStoredBoxMessageOnce() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(tabPage(0, 1));
            }
        });
        long now = System.currentTimeMillis() / 1000;
        // A box message stored for driver-1 before the page opens feeds the local tab.
        HomeMsgDb.getInstance().insert(HomeMsgDbTest.msg("local1", -999, now, now + 60));
        MsgBoxActivity activity = Robolectric.buildActivity(MsgBoxActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.msg_list);
        LinearLayout tabs = activity.findViewById(R.id.msg_tabs);
        waitFor(() -> tabs.getChildCount() == 2 && tabs.getChildAt(1).isSelected());
        // The local tab sits at index 0 and counts its one unread message, while the server tab at
        // index 1 is selected first.
        assertEquals("本地消息 (1)", ((TextView) tabs.getChildAt(0)).getText().toString());

        tabs.getChildAt(0).performClick();
        // Selecting the local tab lists the stored message and keeps the tab count at two.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && tabs.getChildAt(0).isSelected());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.msg_empty).getVisibility());
        assertEquals(2, tabs.getChildCount());
        // Measuring and laying out the list creates the view holder the next line reads.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("title local1", ((TextView) row.findViewById(R.id.tv_titlebar_title)).getText().toString());

        // a read is kept: the next message is the tab's only unread one
        row.findViewById(R.id.msg_item_layout).performClick();
        // A second message arrives after the first was read, so the count stays at one while the
        // list grows to two.
        MsgHelper.handleReceived(HomeMsgDbTest.msg("local2", -999, now, now + 60));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("本地消息 (1)", ((TextView) tabs.getChildAt(0)).getText().toString());
    }
}
