/*
 * Tests drive ApolloServiceImpl by writing toggles straight into ApolloSdk and then reading them
 * back through the service. The assertions therefore check only how the service turns the SDK's
 * state into its toggle and config objects. The toggle state lives in ApolloSdk, not in the test
 * instance, so it would carry over from one test to the next unless it is reset.
 */
package com.didi.sdk.foundation.apollo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.sdk.business.api.ApolloService;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Remote toggles, read through the app's Apollo service.
 */
@RunWith(RobolectricTestRunner.class)
public class ApolloServiceImplTest {

    private final ApolloServiceImpl service = new ApolloServiceImpl();

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    @After
    public void tearDown() {
        // Switches off the one toggle the tests write, because ApolloSdk keeps it outside the test
        // instance; this runs before TestApp.tearDown.
        ApolloSdk.setToggle("driver_upgrade_tool_switcher", false, null);
        TestApp.tearDown();
    }

    @Test
    public void toggleFollowsTheRemoteSetting() {
        ApolloSdk.setToggle("driver_upgrade_tool_switcher", true, null);
        assertTrue(service.getToggle("driver_upgrade_tool_switcher").allow());

        ApolloSdk.setToggle("driver_upgrade_tool_switcher", false, null);
        // A default of true loses to a toggle that exists and is off, so the default only counts
        // for a name that was never set, as the next test checks.
        assertFalse(service.getToggle("driver_upgrade_tool_switcher", true).allow());
    }

    @Test
    public void unsetToggleIsOffOrTheCallersDefault() {
        assertFalse(service.getToggle("never_set").allow());
        assertTrue(service.getToggle("never_set", true).allow());
    }

    @Test
    public void configReachesItsListenerWithTheToggleParameters() {
        ApolloSdk.setToggle("driver_upgrade_tool_switcher", true, Collections.singletonMap("delay_time", 30));
        List<ApolloService.Config> delivered = new ArrayList<>();

        // The listener only collects configs, and index 0 is read right after the call with no
        // idling, so the config must be delivered before getConfig returns.
        service.getConfig("driver_upgrade_tool_switcher", delivered::add);

        // The map given to setToggle, delay_time to 30, comes back through the config; the default
        // 0 would show only if the key were missing.
        assertEquals(Integer.valueOf(30), delivered.get(0).getParam("delay_time", 0));
    }
}
