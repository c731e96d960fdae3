/*
 * Stand-in for the vendor RPC framework's reader that hands over the reply body as text.
 */
package com.didichuxing.foundation.codec;

import com.didichuxing.foundation.util.Deserializer;

import java.lang.reflect.Type;

public class StringDeserializer implements Deserializer {

    @Override
    public Object deserialize(String body, Type type) {
        return body;
    }
}
