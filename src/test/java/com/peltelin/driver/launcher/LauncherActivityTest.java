/*
 * Tests the launcher's privacy consent for a signed-in driver under Robolectric. A launch without
 * recorded consent shows a dialog; accepting records consent, relaunches the launcher over a
 * cleared task and ends the process, while refusing opens a second dialog whose confirm returns to
 * the first and whose cancel finishes without consent. The consent text's policy link opens the
 * policy web page, and a launch with nothing pending routes straight to the start page. Each test
 * begins from TestApp.setUp's state and ends the process through TestApp.ExitCalled, which tests
 * catch so their assertions still run.
 */
package com.peltelin.driver.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.didi.sdk.business.api.DriverServiceProvider;
import com.didi.sdk.business.view.R;
import com.didi.sdk.foundation.passport.PassportManager;
import com.peltelin.driver.TestApp;
import com.peltelin.driver.other.privacy.HandlePrivacyPermisSpUtil;
import com.peltelin.driver.other.privacy.PrivacyWebActivity;
import com.peltelin.driver.startpage.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher and the privacy consent.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestApp.setUp();
    }

    @After
    public void tearDown() {
        TestApp.tearDown();
    }

    /** Signs in through the app's driver service and the passport's sign-in page. */
    static void signIn() {
        DriverServiceProvider.getInstance().showLoginPage(false);
        PassportManager.signIn(RuntimeEnvironment.getApplication(), "13800000000");
        // Idling lets the sign-in's posted work finish; clearing started activities then leaves
        // only those the test's own launch starts.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private ActivityController<LauncherActivity> launch() {
        // A MAIN intent in the LAUNCHER category, as a tap on the home-screen icon sends.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, LauncherActivity.class);
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, intent).setup();
        // The idle after setup lets any dialog the launcher posts appear before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void press(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        // Idling after the click runs whatever the button posts, such as the next dialog or a
        // relaunch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void acceptRecordsConsentAndRelaunches() {
        signIn();
        launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        try {
            press(consent, R.id.kf_dialog_confirm);
        } catch (TestApp.ExitCalled expected) {
            // the app ends its process after relaunching itself
        }
        assertTrue(HandlePrivacyPermisSpUtil.getInstance().isPrivacyHandled());
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), relaunch.getComponent().getClassName());
        // The relaunch clears the task, so the old launcher does not stay under the new one.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void refuseThenReadAgainShowsTheConsentAgain() {
        signIn();
        launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        // Refusing once opens a second dialog, a different object titled privacy_second_title, and
        // hides the first.
        press(consent, R.id.kf_dialog_cancel);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(consent, second);
        assertFalse(consent.isShowing());
        assertEquals(app.getString(com.peltelin.driver.R.string.privacy_second_title),
                ((TextView) second.findViewById(R.id.kf_dialog_title)).getText().toString());
        // Confirming on the second dialog closes it and shows the first dialog again rather than
        // recording consent.
        press(second, R.id.kf_dialog_confirm);
        assertFalse(second.isShowing());
        assertTrue(consent.isShowing());
    }

    @Test
    public void refuseTwiceExitsWithoutConsent() {
        signIn();
        ActivityController<LauncherActivity> controller = launch();
        press(ShadowDialog.getLatestDialog(), R.id.kf_dialog_cancel);
        try {
            press(ShadowDialog.getLatestDialog(), R.id.kf_dialog_cancel);
        } catch (TestApp.ExitCalled expected) {
            // refusing ends the app
        }
        assertTrue(controller.get().isFinishing());
        assertFalse(HandlePrivacyPermisSpUtil.getInstance().isPrivacyHandled());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void policyLinkOpensThePolicyPage() {
        signIn();
        launch();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.kf_dialog_message);
        // The consent text holds exactly two clickable spans, and the second is the policy link,
        // so span order matters here.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(message);

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(app.getString(com.peltelin.driver.R.string.privacy_policy), page.getStringExtra("title"));
        // The page's title bar and loaded url must equal the title and jumpUrl extras the link
        // passed.
        PrivacyWebActivity web = Robolectric.buildActivity(PrivacyWebActivity.class, page).setup().get();
        assertEquals(page.getStringExtra("title"),
                ((TextView) web.findViewById(com.peltelin.driver.R.id.layout_top_middle)).getText().toString());
        assertEquals(page.getStringExtra("jumpUrl"),
                shadowOf((android.webkit.WebView) web.findViewById(com.peltelin.driver.R.id.web_page)).getLastLoadedUrl());
    }

    @Test
    public void withoutAPendingConsentTheLauncherRoutesToTheStartPage() {
        // signed out: no consent is asked
        ActivityController<LauncherActivity> controller = launch();
        // Null means no dialog has been shown since the reset.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(controller.get().isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // signed in with the driver id saved: none either
        signIn();
        // commit writes synchronously, so the launcher reads the saved driver id on this very
        // launch.
        app.getSharedPreferences("imconfig", Context.MODE_PRIVATE).edit().putString("new_driver_id", "42").commit();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
