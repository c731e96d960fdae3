/*
 * Receives a string-keyed map: subclasses must implement handle, handleWithKey does nothing unless
 * overridden, and NOOP ignores everything.
 */
package com.didiglobal.rabbit.config;

import java.util.HashMap;

public abstract class MapHandler {

    public void handleWithKey(String key, HashMap<String, Object> map) {
    }

    public abstract void handle(HashMap<String, Object> map);

    public static MapHandler NOOP = new MapHandler() {
        @Override
        public void handle(HashMap<String, Object> map) {

        }
    };
}
