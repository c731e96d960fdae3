/*
 * Converts a Map of strings, boxed numbers, nested maps and lists to a JSON string through the
 * mutually recursive mapToJsonObject and listToJsonArray; jsonObjectToMap and jsonArrayToList walk
 * the other way and build a HashMap and a LinkedList. Each direction keeps only String, Integer,
 * Long, Float, Double and nested containers, and drops anything else without error, such as
 * Boolean, null or JSONObject.NULL.
 */
package com.didichuxing.afanty.omegasdk.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * A null map gives "", an empty map "{}", and any Throwable during conversion also gives "",
     * so callers cannot tell a failed conversion from null input.
     */
    public static String toJsonString(final Map<String, Object> map) {
        if (map == null) {
            return "";
        }
        if (map.size() == 0) {
            return "{}";
        }
        try {
            return mapToJsonObject(map).toString();
        } catch (Throwable t) {
            return "";
        }
    }

    private static JSONObject mapToJsonObject(final Map<String, Object> map) {
        final JSONObject result = new JSONObject();
        // The loop header is outside the per-key try, so a nested map with a non-String key throws
        // ClassCastException here; it reaches toJsonString's Throwable catch, and the whole result
        // becomes "". A map that contains itself overflows the stack and is caught there too.
        for (final String key : map.keySet()) {
            try {
                final Object value = map.get(key);
                // Only the listed types are kept; a NaN or infinite Float or Double makes
                // JSONObject.put throw, and the catch below then drops just that key.
                if (value instanceof String) {
                    result.put(key, value);
                } else if (value instanceof Integer) {
                    result.put(key, value);
                } else if (value instanceof Long) {
                    result.put(key, value);
                } else if (value instanceof Float) {
                    result.put(key, value);
                } else if (value instanceof Double) {
                    result.put(key, value);
                } else if (value instanceof Map) {
                    result.put(key, mapToJsonObject((Map<String, Object>) value));
                } else if (value instanceof List) {
                    result.put(key, listToJsonArray((List<Object>) value));
                }
            } catch (final Exception ignored) {
            }
        }
        return result;
    }

    private static JSONArray listToJsonArray(final List<Object> list) {
        final JSONArray result = new JSONArray();
        // Entries of other types, including null, are skipped, so indices shift: [1, true, 2]
        // becomes [1, 2].
        for (final Object value : list) {
            if (value instanceof String) {
                result.put(value);
            } else if (value instanceof Integer) {
                result.put(value);
            } else if (value instanceof Long) {
                result.put(value);
            } else if (value instanceof Float) {
                result.put(value);
            } else if (value instanceof Double) {
                result.put(value);
            } else if (value instanceof Map) {
                result.put(mapToJsonObject((Map<String, Object>) value));
            } else if (value instanceof List) {
                result.put(listToJsonArray((List<Object>) value));
            }
        }
        return result;
    }

    /**
     * Values parsed by JSONObject arrive as String, Integer, Long, Double, Boolean, JSONObject,
     * JSONArray or JSONObject.NULL; booleans and nulls fall through every branch and are left out
     * of the map.
     */
    private static Map<String, Object> jsonObjectToMap(final JSONObject jsonObject) {
        final Map<String, Object> result = new HashMap<>();
        final Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            try {
                final String key = keys.next();
                final Object value = jsonObject.get(key);
                if (value instanceof String) {
                    result.put(key, value);
                } else if (value instanceof Integer) {
                    result.put(key, value);
                } else if (value instanceof Long) {
                    result.put(key, value);
                } else if (value instanceof Float) {
                    result.put(key, value);
                } else if (value instanceof Double) {
                    result.put(key, value);
                } else if (value instanceof JSONObject) {
                    result.put(key, jsonObjectToMap((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    result.put(key, jsonArrayToList((JSONArray) value));
                }
            } catch (final Exception ignored) {
            }
        }
        return result;
    }

    private static List<Object> jsonArrayToList(final JSONArray jsonArray) {
        final List<Object> result = new LinkedList<>();
        // The length is read once before the loop; the array is not changed while it is walked.
        for (int index = 0, size = jsonArray.length(); index < size; index++) {
            try {
                final Object value = jsonArray.get(index);
                if (value instanceof String) {
                    result.add(value);
                } else if (value instanceof Integer) {
                    result.add(value);
                } else if (value instanceof Long) {
                    result.add(value);
                } else if (value instanceof Float) {
                    result.add(value);
                } else if (value instanceof Double) {
                    result.add(value);
                } else if (value instanceof JSONObject) {
                    // Nested objects and arrays recurse, so the result mirrors the JSON tree as
                    // maps and lists.
                    result.add(jsonObjectToMap((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    result.add(jsonArrayToList((JSONArray) value));
                }
            } catch (final Exception ignored) {
            }
        }
        return result;
    }
}
