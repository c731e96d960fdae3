/*
 * Checks the start page's routes. start() brings up LauncherActivity, takes the intent it started,
 * builds StartActivity from that intent, and runs the posted work. Without the GPS feature, the
 * page must show a dialog whose negative button exits the app. With GPS and no signed-in driver,
 * it must finish and open sign-in without locating. A sign-in entered through the sign-in page's
 * views must restart the launcher with the task cleared.
 */
package com.peltelin.driver.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.didi.sdk.business.api.LocationManager;
import com.didi.sdk.foundation.passport.LoginActivity;
import com.peltelin.driver.TestApp;
import com.peltelin.driver.launcher.LauncherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start page's routes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The application is read before TestApp.setUp, and every case uses it for strings and
        // started intents.
        app = RuntimeEnvironment.getApplication();
        TestApp.setUp();
    }

    @After
    public void tearDown() {
        TestApp.tearDown();
    }

    private StartActivity start() {
        // the launcher's route: the start page resolved by the app's own action and category
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent intent = shadowOf(app).getNextStartedActivity();
        StartActivity page = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        // Runs the work the start page posts, so its dialog or its route exists when start()
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void withoutGpsADialogOffersOnlyToExit() {
        StartActivity page = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(com.peltelin.driver.R.string.tip_no_gps), shadowOf(dialog).getMessage().toString());
        assertTrue(!page.isFinishing());
        try {
            // The exit shows up as TestApp.ExitCalled thrown from the click or from the looper run
            // that follows. Reaching the AssertionError below means no exit happened.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (TestApp.ExitCalled expected) {
            return;
        }
        throw new AssertionError("the app did not exit");
    }

    @Test
    public void signedOutOpensTheSignInPageAndASignInStartsTheAppAgain() {
        // Declaring the GPS feature skips the no-GPS dialog, so the page goes on to route by
        // sign-in state.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        StartActivity page = start();
        assertTrue(page.isFinishing());
        // The start asks the location service to locate; it does not for a signed-out driver,
        // who is not audited.
        assertFalse(LocationManager.getInstance().isLocating());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // The sign-in page's views are found by position. The content's first child is a
        // LinearLayout whose child 1 is the number field and child 2 the submit button, so a
        // change in that order breaks these lines.
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText("13800000000");
        ((Button) root.getChildAt(2)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(com.peltelin.driver.app.DriverApplication.getInstance().isLoggedIn());
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), again.getComponent().getClassName());
        // A bit test: the clear-task flag must be among the intent's flags, and other flags may be
        // set too.
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
