/*
 * Writes info and error messages to the Android log under the fixed tag "omegasdk".
 */
package com.didichuxing.afanty.omegasdk.util;

import android.util.Log;

public class OmegaLog {

    public static void info(String content) {
        Log.i("omegasdk", content);
    }

    public static void error(String content) {
        Log.e("omegasdk", content);
    }
}
