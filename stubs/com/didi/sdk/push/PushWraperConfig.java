/*
 * Stand-in for the push SDK's vendor channels (Getui and the phone makers' push): the id a vendor
 * channel gave this install, kept in the SDK's preferences.
 */
package com.didi.sdk.push;

import android.content.Context;

public final class PushWraperConfig {

    private static final String PREFS = "push_wraper_config";

    private PushWraperConfig() {
    }

    public static String getPushId(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

}
