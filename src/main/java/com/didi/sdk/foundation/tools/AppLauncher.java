/*
 * Starts the intent that PageRules builds for the context; when no intent is built, nothing
 * happens.
 */
package com.didi.sdk.foundation.tools;

import android.content.Context;
import android.content.Intent;

import com.didi.sdk.business.api.PageRules;

/**
 * Brings the app to the front as a tap on its icon does: its task comes back as it was.
 */
public final class AppLauncher {

    private AppLauncher() {
    }

    public static void launchApp(Context context) {
        Intent intent = PageRules.getInstance().buildDefaultIntent(context);
        if (intent != null) {
            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
    }
}
