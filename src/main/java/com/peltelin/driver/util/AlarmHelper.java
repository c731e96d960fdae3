/*
 * Only dismisses the trip tips through TripUiHelper. It leaves the alarm's system wake-up in
 * place, which is taken back in CancelAlarmHelper.cancelAlarm.
 */
package com.peltelin.driver.util;

/**
 * The safety alarm as the driver sees it.
 */
public final class AlarmHelper {

    private AlarmHelper() {
    }

    /**
     * Clears what the driver is shown about the alarm (the tip that it was taken back), before the
     * alarm itself is taken back.
     */
    public static void reset() {
        TripUiHelper.dismissTips();
    }
}
