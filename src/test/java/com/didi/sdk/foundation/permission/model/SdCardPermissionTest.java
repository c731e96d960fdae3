/*
 * Each test asks SdCardPermission for storage on its scan scene through a plain FragmentActivity
 * and records every callback as granted or denied with the scene. answer stands in for the
 * system's permission page: it checks what was requested and grants the permission if told to. It
 * then returns that page's result to the activity, so the code sees a real result arrive. The
 * tests then check the dialogs through ShadowAlertDialog and the exact sequence of answers.
 */
package com.didi.sdk.foundation.permission.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.business.api.PermissionServiceProvider;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The storage permission's request flow and its dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class SdCardPermissionTest {

    /**
     * Compared with the first permission the activity actually requested.
     */
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    private final List<String> answers = new ArrayList<>();
    private final PermissionServiceProvider.RequestCallback callback = new PermissionServiceProvider.RequestCallback() {
        @Override
        public void onGranted(PermissionServiceProvider.Permission permission) {
            answers.add("granted " + permission.getScene());
        }

        @Override
        public void onDenied(PermissionServiceProvider.Permission permission) {
            answers.add("denied " + permission.getScene());
        }
    };
    /**
     * Built fresh in setUp, so each test requests through a new activity.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    @After
    public void tearDown() {
        TestApp.tearDown();
    }

    private void request() {
        SdCardPermission permission = SdCardPermission.get();
        // getOnScanQrCode supplies the scene whose getScene value appears as 1 in every recorded
        // answer.
        permission.requestPermission(activity, permission.getOnScanQrCode(), callback);
        // Idling runs queued main-thread work before the test looks for the dialog or the request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the system's request as the permission page would. */
    private void answer(boolean grant) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(STORAGE, asked.requestedPermissions[0]);
        if (grant) {
            // The grant is made on the application as well as in the result, so the held
            // permission and the returned answer agree.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        // The request was started as an activity for result, and its intent is needed to match the
        // result to it.
        Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
        // These extras are the names and results keys of a permission request's result, giving one
        // answer for the one permission asked.
        Intent result = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedWhileTheExplanationShows() {
        request();
        AlertDialog desc = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(desc.isShowing());
        assertEquals(activity.getString(com.didi.sdk.foundation.permission.R.string.permission_scene_desc),
                shadowOf(desc).getMessage().toString());

        answer(true);
        // The explanation dialog closes once the answer is in.
        assertFalse(desc.isShowing());
        assertEquals("[granted 1]", answers.toString());
    }

    @Test
    public void refusedOffersToAskAgain() {
        request();
        AlertDialog desc = ShadowAlertDialog.getLatestAlertDialog();
        answer(false);
        assertEquals("[denied 1]", answers.toString());
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        // A second, different dialog follows the denial, and its message begins with the tip
        // title.
        assertNotSame(desc, tip);
        assertTrue(shadowOf(tip).getMessage().toString().startsWith(
                activity.getString(com.didi.sdk.foundation.permission.R.string.permission_tip_title)));

        // The positive button asks again, and the idle lets the new request start so that answer
        // can find it.
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answer(true);
        // Answers accumulate in order: the denial stays first and the grant comes after it, both
        // on scene 1.
        assertEquals("[denied 1, granted 1]", answers.toString());
    }

    @Test
    public void heldPermissionIsGrantedWithoutAsking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        request();
        assertEquals("[granted 1]", answers.toString());
        // With the permission already held, no request is made and no dialog is shown.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
