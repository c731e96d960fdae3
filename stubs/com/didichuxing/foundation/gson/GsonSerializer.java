/*
 * Stand-in for the vendor RPC framework's gson request writer: the named parameters as one JSON object.
 */
package com.didichuxing.foundation.gson;

import com.didichuxing.foundation.util.Serializer;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class GsonSerializer implements Serializer {

    @Override
    public byte[] serialize(Map<String, Object> params) {
        return new Gson().toJson(params).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String contentType() {
        return "application/json";
    }
}
