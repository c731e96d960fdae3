/*
 * Tests HomeRepository against a MockWebServer: a request's flags come back in its answer with the
 * server's figures, a failed reply is marked an error, and requests made while one is in flight
 * are merged into one follow-up request. Answers reach the test through the repository's request
 * callback and are awaited by polling the main looper.
 */
package com.peltelin.driver.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peltelin.driver.TestApp;
import com.peltelin.driver.home.model.HomePageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The home page's data batches: what a batch brings back, and how requests made while one
 * runs are put together.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRepositoryTest {

    /**
     * reg_status 0 with a registration URL, so the failed case below can show the change to 1.
     */
    private static final String MENU = "{\"errno\":0,\"data\":{\"data_info\":[{\"title\":\"Orders today\",\"value\":\"12\"}],"
            + "\"driver_info\":{\"reg_status\":0,\"reg_url\":\"http://127.0.0.1/reg\"}}}";

    private final MockWebServer server = new MockWebServer();
    /**
     * Filled by the repository's callback while awaitAnswers reads it; a copy-on-write list
     * accepts adds from any thread.
     */
    private final List<HomePageInfo> answers = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        TestApp.startServer(server, "/");
        HomeRepository.INSTANCE.setRequestCallback(answers::add);
    }

    @After
    public void tearDown() throws Exception {
        // The callback is cleared and requests are cancelled before the server stops, so a late
        // answer cannot land in the next test's list.
        HomeRepository.INSTANCE.setRequestCallback(null);
        HomeRepository.INSTANCE.cancelAllRequest();
        TestApp.stopServer(server);
        TestApp.tearDown();
    }

    /**
     * Polls up to 250 passes of 20 ms, about 5 s; the count must then match exactly, so an extra
     * answer fails as well.
     */
    private void awaitAnswers(int count) throws InterruptedException {
        for (int i = 0; i < 250 && answers.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, answers.size());
    }

    @Test
    public void theHeaderBatchBringsTheServersFiguresAndAFailedOneIsAnError() throws Exception {
        server.enqueue(new MockResponse().setBody(MENU));
        HomeRepository.INSTANCE.requestHomeData(2);
        awaitAnswers(1);
        HomePageInfo info = answers.get(0);
        assertEquals(2, info.getFlags());
        assertFalse(info.isRequestError());
        assertEquals("Orders today", info.getHeaderData().get(0).title);
        assertEquals(0, info.getDriverInfo().regStatus);

        server.enqueue(new MockResponse().setResponseCode(500));
        // A 500 reply still produces an answer, marked as an error.
        HomeRepository.INSTANCE.requestHomeData(4);
        awaitAnswers(2);
        assertTrue(answers.get(1).isRequestError());
        // the page then shows the native home page, not the registration page
        assertEquals(1, answers.get(1).getDriverInfo().regStatus);
    }

    @Test
    public void requestsMadeWhileABatchRunsFollowItAsOneBatch() throws Exception {
        // The first reply is held back 300 ms so that the next two requests are made while the
        // first batch is still in flight.
        server.enqueue(new MockResponse().setBody(MENU).setBodyDelay(300, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setBody(MENU));
        HomeRepository.INSTANCE.requestHomeData(2);
        // Blocks until the first request reaches the server; the 50 ms sleep leaves it waiting on
        // its delayed reply.
        server.takeRequest();
        Thread.sleep(50);
        HomeRepository.INSTANCE.requestHomeData(4);
        HomeRepository.INSTANCE.requestHomeData(64);
        awaitAnswers(2);
        assertEquals(2, answers.get(0).getFlags());
        // Flags 4 and 64 were merged into one request answered with 68, so two answers come back,
        // not three.
        assertEquals(4 | 64, answers.get(1).getFlags());
    }
}
