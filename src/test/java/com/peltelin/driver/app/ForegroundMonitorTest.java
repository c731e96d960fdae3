/*
 * Checks that the foreground monitor and the Application agree on foreground and background as one
 * page is started, stopped and started again, and that listeners hear each change in order.
 */
package com.peltelin.driver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.peltelin.driver.TestApp;
import com.peltelin.driver.other.privacy.PrivacyWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's foreground and background, as its started pages tell them.
 */
@RunWith(RobolectricTestRunner.class)
public class ForegroundMonitorTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    @After
    public void tearDown() {
        TestApp.tearDown();
    }

    @Test
    public void goingToTheBackgroundAndBackIsTrackedAndDispatched() {
        List<Integer> states = new ArrayList<>();
        // Added before any page opens, so every change the page causes lands in states.
        ForegroundMonitor.getInstance().addListener(states::add);
        assertFalse(DriverApplication.getInstance().isBackground());

        Intent intent = new Intent().putExtra("jumpUrl", "about:blank");
        ActivityController<PrivacyWebActivity> page = Robolectric.buildActivity(PrivacyWebActivity.class, intent).setup();
        assertTrue(ForegroundMonitor.getInstance().isForeground());

        // Stopping the only started page puts the app in the background.
        page.pause().stop();
        assertTrue(DriverApplication.getInstance().isBackground());
        assertTrue(AppContext.isInBackground());

        page.start();
        assertTrue(ForegroundMonitor.getInstance().isForeground());
        // 1 came on opening, 2 on stopping and 1 again on restarting; any extra dispatch would
        // fail the list comparison.
        assertEquals(List.of(1, 2, 1), states);
    }
}
