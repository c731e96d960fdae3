/*
 * Keeps at most one alarm-cancelled toast in a static field: showTips cancels any toast already
 * shown before making a new long one from the shared context, and dismissTips cancels it and
 * clears the field.
 */
package com.peltelin.driver.util;

import android.widget.Toast;

import com.didi.sdk.business.api.ContextProviderService;
import com.peltelin.driver.R;

/**
 * The trip's tip that the safety alarm was taken back; dismissed when the trip is cancelled.
 */
public final class TripUiHelper {

    private static Toast tips;

    private TripUiHelper() {
    }

    public static void showTips() {
        dismissTips();
        tips = Toast.makeText(ContextProviderService.getInstance().getContext(), R.string.travel_detail_alarm_cancelled, Toast.LENGTH_LONG);
        tips.show();
    }

    public static void dismissTips() {
        if (tips != null) {
            tips.cancel();
            tips = null;
        }
    }
}
