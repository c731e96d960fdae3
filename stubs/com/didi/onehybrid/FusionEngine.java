/*
 * Stand-in for the OneHybrid container engine (com.didi.onehybrid): the engine that the app sets
 * up once with its application before any hybrid page opens.
 */
package com.didi.onehybrid;

import android.content.Context;

public final class FusionEngine {

    private static Context appContext;

    private FusionEngine() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
