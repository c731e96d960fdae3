/*
 * Covers the lifecycle provider that the service registry returns. setUp resets the app, starts a
 * page in the foreground, then loads the provider, so every case begins foregrounded. One case
 * drives the kept page controller to the background and back and reads the listener's states. The
 * other signs in through the passport and lets the provider's delayed binding run. It then signs
 * out, expects the session and registration to be cleared, and checks that ensureLoggedIn routes
 * to LoginActivity.
 */
package com.peltelin.driver.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.sdk.business.api.AppLifecycleServiceProvider;
import com.didi.sdk.business.api.LoginManager;
import com.didi.sdk.business.api.LoginStateManager;
import com.didi.sdk.foundation.passport.DriverInfoStorage;
import com.didi.sdk.foundation.passport.LoginActivity;
import com.didi.sdk.foundation.passport.PassportManager;
import com.didichuxing.foundation.registry.ServiceLoader;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app-level lifecycle the app creates at its start follows the foreground and the
 * sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<?> page;
    private AppLifecycleServiceProvider lifecycle;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        // The controller is kept so a case can stop and restart the same page.
        page = TestApp.startInForeground();
        lifecycle = ServiceLoader.load(AppLifecycleServiceProvider.class).get();
    }

    @After
    public void tearDown() {
        TestApp.tearDown();
    }

    @Test
    public void goingToTheBackgroundAndBackTellsItsListeners() {
        List<Integer> states = new ArrayList<>();
        // Exactly two states must arrive: 2 when the page is paused and stopped, then 1 when it is
        // started and resumed. That is one report per transition, not one per lifecycle step.
        lifecycle.addListener(states::add);
        page.pause().stop();
        page.start().resume();
        assertEquals(Arrays.asList(2, 1), states);
    }

    @Test
    public void thePassportsSignInAndOutReachTheAppAndSigningOutClearsTheSessionAndRoutesToSignIn() {
        PassportManager.signIn(app, "13800000000");
        // Registration is set true here so that its clearing on sign-out can be observed.
        DriverInfoStorage.getInstance().setRegistered(true);
        List<Boolean> heard = new ArrayList<>();
        LoginManager.getInstance().addLoginStateListener(heard::add);
        // the provider binds its login listener shortly after it is made
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(LoginStateManager.getInstance().isLoggedIn());
        // Drops any activities started during sign-in, so the later getNextStartedActivity sees
        // only the one ensureLoggedIn starts.
        shadowOf(app).clearNextStartedActivities();

        PassportManager.logout(app);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last value heard is checked; earlier entries, such as one from the sign-in, are
        // not.
        assertEquals(Boolean.FALSE, heard.get(heard.size() - 1));
        assertFalse(DriverInfoStorage.getInstance().isRegistered());

        lifecycle.ensureLoggedIn();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
