/*
 * Turns a returned intent's extras into a mutable map; a null intent, or one with no extras, gives
 * an empty map and never null.
 */
package com.didi.payment.base.util;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the extras of a page's returned intent into the params of a link's result.
 */
public final class IntentDataParser {

    private IntentDataParser() {
    }

    public static Map<String, Object> parse(Intent data) {
        Map<String, Object> params = new HashMap<>();
        Bundle extras = data != null ? data.getExtras() : null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Extras are copied into the map one by one, so changes made to the map later do
                // not reach the intent.
                params.put(key, extras.get(key));
            }
        }
        return params;
    }
}
