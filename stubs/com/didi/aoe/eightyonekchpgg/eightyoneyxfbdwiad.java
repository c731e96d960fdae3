/*
 * Stand-in for the AOE SDK's JSON writer (obfuscated name kept): an object written as JSON.
 */
package com.didi.aoe.eightyonekchpgg;

import com.google.gson.Gson;

public final class eightyoneyxfbdwiad {

    private static final Gson GSON = new Gson();

    private eightyoneyxfbdwiad() {
    }

    public static String eightyoneqkkoiyv(Object value) {
        return GSON.toJson(value);
    }
}
