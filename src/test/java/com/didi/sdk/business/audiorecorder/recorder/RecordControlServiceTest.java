/*
 * Checks how RecordControlService reads "recordProtocolFlag" from online-state bundles, keeps the
 * result for later instances and announces each change with a PROTOCOL_CHANGE_ACTION broadcast.
 * The test collects these broadcasts as booleans in arrival order. Its confirm, restart and
 * withdraw stages run in sequence, and each depends on the cache the previous stage left behind.
 */
package com.didi.sdk.business.audiorecorder.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.sdk.foundation.tools.BroadcastHelper;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The record task's protocol flag: the online-state bundle confirms or withdraws the
 * recording protocol; a change is kept in the task's cache and broadcast once.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordControlServiceTest {

    /**
     * Broadcast values in arrival order; cleared midway so the withdraw stage counts from zero.
     */
    private final List<Boolean> broadcasts = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra is recorded as false.
            broadcasts.add(intent.getBooleanExtra(RecordControlService.CONFIRM_PROTOCOL_KEY, false));
        }
    };

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        // Registered before any service is built, so the broadcast a new instance sends on
        // construction is caught.
        BroadcastHelper.register(receiver, RecordControlService.PROTOCOL_CHANGE_ACTION);
    }

    @After
    public void tearDown() {
        BroadcastHelper.unregister(receiver);
        TestApp.tearDown();
    }

    /**
     * A bundle holding only the flag, as an online-state update would carry it.
     */
    private static Bundle flag(int value) {
        Bundle bundle = new Bundle();
        bundle.putInt("recordProtocolFlag", value);
        return bundle;
    }

    @Test
    public void bundleFlagConfirmsOnceAndSurvivesRestartThenOtherFlagWithdraws() {
        RecordControlService task = new RecordControlService();
        assertFalse(task.isFinished());

        task.onStateChanged(false, flag(1));
        // A later update with a null bundle must not undo the confirmation that came through
        // onStateChanged.
        task.onBundleUpdated(true, null);
        // Broadcasts are delivered only once the test app idles, so the counts are read after
        // this.
        TestApp.idle();
        assertTrue(task.isFinished());
        assertEquals("one broadcast for one change", 1, broadcasts.size());
        assertTrue(broadcasts.get(0));

        // A fresh instance reads the cached confirmation in its constructor, which is why
        // isFinished is already true.
        RecordControlService restarted = new RecordControlService();
        assertTrue("confirmation kept in the cache", restarted.isFinished());
        TestApp.idle();
        assertEquals("a restart announces the kept confirmation", 2, broadcasts.size());

        broadcasts.clear();
        // Flag value 2 withdraws the confirmation; the empty bundle that follows must not bring it
        // back.
        restarted.onBundleUpdated(false, flag(2));
        restarted.onStateChanged(false, new Bundle());
        TestApp.idle();
        assertFalse(restarted.isFinished());
        assertEquals(1, broadcasts.size());
        assertFalse(broadcasts.get(0));
        // A further fresh instance sees the withdrawal, so the cache was overwritten, not just
        // this object's state.
        assertFalse(new RecordControlService().isFinished());
    }
}
