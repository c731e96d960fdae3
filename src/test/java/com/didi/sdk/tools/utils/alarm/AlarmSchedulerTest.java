/*
 * Checks AlarmScheduler and its two schemes against Robolectric's ShadowAlarmManager, which lists
 * the alarms set on the system AlarmManager. Each test schedules with one broadcast PendingIntent
 * and then reads the kind, trigger time and interval of the next alarm.
 */
package com.didi.sdk.tools.utils.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Alarms go to the system AlarmManager; the compat scheme never wakes the device.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {

    private Application app;
    private ShadowAlarmManager alarms;
    private PendingIntent operation;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The same request code and action give the same PendingIntent on every use, so a second
        // schedule with it replaces the first.
        operation = PendingIntent.getBroadcast(app, 0, new Intent("upload"), PendingIntent.FLAG_IMMUTABLE);
    }

    @After
    public void tearDown() {
        TestApp.tearDown();
    }

    @Test
    public void repeatingAlarmReplacesTheEarlierOneAndCancels() {
        AlarmScheduler.scheduleRepeating(app, 1000, 60000, operation);
        // The second call with the same operation replaces the first, so one alarm remains, due
        // 5000 ms from now.
        AlarmScheduler.scheduleRepeating(app, 5000, 60000, operation);

        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
        // Robolectric's clock does not advance between the schedule call and this check, so
        // elapsedRealtime here matches the value used when scheduling.
        assertEquals(SystemClock.elapsedRealtime() + 5000, alarm.triggerAtTime);
        assertEquals(60000, alarm.interval);

        AlarmScheduler.cancel(app, operation);
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void wakeupKindsFollowTheScheme() {
        // BaseAlarmScheduler sets a waking alarm, while the compat scheme uses the non-waking
        // ELAPSED_REALTIME even for a call named as a wakeup.
        new BaseAlarmScheduler().scheduleWakeup(app, 1000, operation);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarms.getNextScheduledAlarm().type);

        new CompatAlarmScheduler().scheduleRepeatingWakeup(app, 1000, 2000, operation);
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarms.getNextScheduledAlarm().type);
    }

    @Test
    public void nullOperationSchedulesNothing() {
        // A null operation or a null context makes the scheduler return without setting any alarm.
        AlarmScheduler.scheduleWakeup(app, 1000, null);
        AlarmScheduler.scheduleElapsed(null, 1000, operation);
        assertNull(alarms.getNextScheduledAlarm());
    }
}
