/*
 * Two process-wide public static flags, both false until code sets them.
 */
package com.peltelin.driver.app;

public final class StateFlags {

    private StateFlags() {
    }

    public static boolean initialized;

    public static boolean ready;
}
