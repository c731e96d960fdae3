/*
 * Stand-in for the push SDK's log: the level below which its messages are not written.
 */
package com.didi.sdk.push;

public final class PushLog {

    private static volatile int level = 8;

    private PushLog() {
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }
}
