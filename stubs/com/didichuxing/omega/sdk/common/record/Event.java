/*
 * Stand-in for the Omega analytics SDK's event record: a named event and its attributes; the
 * corelink checks only take it in, and MapPerfTracker fills one.
 */
package com.didichuxing.omega.sdk.common.record;

import com.didi.sdk.util.NetworkUtils;
import com.didichuxing.omega.sdk.feedback.util.SwarmUtil;

import java.util.HashMap;
import java.util.Map;

public class Event {

    private final String name;
    private final Map<String, Object> attrs = new HashMap<>();

    public Event(String name) {
        this.name = name;
    }

    public void putAllAttrs(Map<String, Object> values) {
        attrs.putAll(values);
    }

    public void putNetType() {
        attrs.put("net_type", NetworkUtils.isNetworkAvailable(SwarmUtil.getApplication()) ? "connected" : "none");
    }

    @Override
    public String toString() {
        return name + attrs;
    }
}
