/*
 * Starts the app's launcher intent from the application context. An app without a launcher
 * activity gets a null intent, and then nothing happens.
 */
package com.didi.sdk.foundation.tools;

import android.content.Context;
import android.content.Intent;

import com.didi.sdk.business.api.ContextProviderService;

/**
 * Brings the app's task back to the front, as a tap on its launcher icon does.
 */
public final class MessageCenter {

    private MessageCenter() {
    }

    public static void bringAppToFront() {
        Context context = ContextProviderService.getInstance().getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        // The lookup returns the intent with its package set; clearing the package leaves only its
        // component, action and category.
        intent.setPackage(null);
        // FLAG_ACTIVITY_NEW_TASK is needed because this context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }
}
