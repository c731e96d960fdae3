/*
 * Counts the ACTION_QUERY_ORDER_STATE broadcasts that OrderStatePoller sends, with a receiver
 * registered through BroadcastHelper, while the test moves the paused main looper through virtual
 * time to see when they come.
 */
package com.peltelin.driver.order_serving.serving;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.didi.sdk.foundation.tools.BroadcastHelper;
import com.peltelin.driver.TestApp;
import com.peltelin.driver.order_serving.serving.orderstate.OrderStatePoller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The order-state poll asks at once, then once each config interval (10 s without a
 * setting), and asks no more once stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderStatePollerTest {

    /**
     * Raised by the receiver on every query broadcast. The test reads it between looper steps.
     */
    private int queries;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            queries++;
        }
    };

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        BroadcastHelper.register(receiver, OrderStatePoller.ACTION_QUERY_ORDER_STATE);
    }

    @After
    public void tearDown() {
        BroadcastHelper.unregister(receiver);
        TestApp.tearDown();
    }

    @Test
    public void pollsEachIntervalUntilStopped() {
        OrderStatePoller poller = new OrderStatePoller();
        poller.start();
        // Idling without moving the clock runs only the query that start() posts at once.
        ShadowLooper.idleMainLooper();
        assertEquals(1, queries);

        // Ten seconds of virtual time, the interval with no setting, adds exactly one query.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(2, queries);

        poller.stop();
        // Thirty seconds would hold three more queries if polling went on; the count staying at 2
        // shows stop() ended it.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(2, queries);
    }
}
