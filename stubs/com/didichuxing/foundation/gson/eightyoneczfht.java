/*
 * Stand-in for the vendor RPC framework: GsonDeserializer under its obfuscated name.
 */
package com.didichuxing.foundation.gson;

public class eightyoneczfht extends GsonDeserializer {
}
