/*
 * Stand-in for the vendor RPC framework's reply reader (com.didichuxing.foundation.util).
 */
package com.didichuxing.foundation.util;

import java.io.IOException;
import java.lang.reflect.Type;

public interface Deserializer {

    /**
     * Reads a reply body into the type the service method's callback expects.
     */
    Object deserialize(String body, Type type) throws IOException;
}
