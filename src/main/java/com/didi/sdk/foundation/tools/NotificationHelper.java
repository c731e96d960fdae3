package com.didi.sdk.foundation.tools;

import androidx.core.app.NotificationManagerCompat;

import com.didi.sdk.business.api.ContextProviderService;

/**
 * The app's notifications in the notification bar.
 */
public final class NotificationHelper {

    private NotificationHelper() {
    }

    public static void cancelNotification(int id) {
        NotificationManagerCompat.from(ContextProviderService.getInstance().getContext()).cancel(id);
    }
}
