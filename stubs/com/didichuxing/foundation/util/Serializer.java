/*
 * Stand-in for the vendor RPC framework's request-body writer (com.didichuxing.foundation.util).
 */
package com.didichuxing.foundation.util;

import java.io.IOException;
import java.util.Map;

public interface Serializer {

    /**
     * Writes the call's named parameters as the request body.
     */
    byte[] serialize(Map<String, Object> params) throws IOException;

    /**
     * The body's media type unless the method names one.
     */
    String contentType();
}
