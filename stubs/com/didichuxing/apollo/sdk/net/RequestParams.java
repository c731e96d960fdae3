/*
 * Stand-in for the parameters of an Apollo toggle request.
 */
package com.didichuxing.apollo.sdk.net;

import java.util.HashMap;
import java.util.Map;

public final class RequestParams {

    private final Map<String, Object> params = new HashMap<>();

    public Map<String, Object> getParams() {
        return params;
    }
}
