/*
 * Drives SettingsActivity through Robolectric. Each open() builds a new instance, so a state seen
 * by a later open() must have been stored, not just kept in the view. The cases cover the
 * floating-window switch, the sign-out confirmation dialog, and the permissions row. The row's
 * intent is used to build the permissions page.
 */
package com.peltelin.driver.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.didi.sdk.business.api.LoginStateManager;
import com.didi.sdk.foundation.passport.LoginActivity;
import com.peltelin.driver.R;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/**
 * The settings page: its floating-window switch is kept, and signing out goes back to sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    @After
    public void tearDown() {
        TestApp.tearDown();
    }

    /**
     * Builds a new activity and brings it up to resumed on each call.
     */
    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void floatingWindowSwitchIsKeptAndNeedsTheOverlayPermission() {
        View button = open().findViewById(R.id.window_switch_button);
        // Robolectric reports no overlay permission by default, so the click must leave the switch
        // off.
        button.performClick();
        assertFalse(button.isSelected());

        // With the permission granted, the next click turns the switch on.
        ShadowSettings.setCanDrawOverlays(true);
        button.performClick();
        assertTrue(button.isSelected());
        // A new page reads the switch as on, so the setting outlives the instance.
        assertTrue(open().findViewById(R.id.window_switch_button).isSelected());

        // This button still belongs to the first page; turning it off there must be seen by a new
        // page.
        button.performClick();
        assertFalse(open().findViewById(R.id.window_switch_button).isSelected());
    }

    @Test
    public void logoutSignsOutOnConfirmOnlyAndOpensTheSignInPage() {
        Application app = RuntimeEnvironment.getApplication();
        LoginStateManager.getInstance().setLoggedIn("driver-1");
        SettingsActivity activity = open();

        activity.findViewById(R.id.logout_button).performClick();
        // Runs posted work so the confirmation dialog is showing before its button is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the negative button, the driver must still be signed in and the page must stay
        // open.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LoginStateManager.getInstance().isLoggedIn());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.logout_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Then the positive button runs the sign-out.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(LoginStateManager.getInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Sign-out must both start LoginActivity and finish the settings page.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionsRowOpensThePermissionsPageWithItsTitle() {
        Application app = RuntimeEnvironment.getApplication();
        open().findViewById(R.id.permission_manage).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The permissions page is built from the intent the row started, so its title must travel
        // in that intent.
        PermissionManageActivity page = Robolectric.buildActivity(PermissionManageActivity.class, intent).setup().get();
        TextView title = page.findViewById(R.id.kf_title).findViewById(R.id.title_bar_title);
        assertEquals(app.getString(R.string.permission_manage), title.getText().toString());
    }
}
