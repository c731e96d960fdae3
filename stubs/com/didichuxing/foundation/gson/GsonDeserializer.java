/*
 * Stand-in for the vendor RPC framework's gson reply reader.
 */
package com.didichuxing.foundation.gson;

import com.didichuxing.foundation.util.Deserializer;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;

public class GsonDeserializer implements Deserializer {

    @Override
    public Object deserialize(String body, Type type) throws IOException {
        try {
            return new Gson().fromJson(body, type);
        } catch (JsonParseException e) {
            throw new IOException("reply is not the expected JSON", e);
        }
    }
}
