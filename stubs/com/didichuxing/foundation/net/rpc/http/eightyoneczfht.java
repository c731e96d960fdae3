/*
 * Stand-in for the vendor HTTP RPC client's JSON reply reader (obfuscated name kept).
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.gson.GsonDeserializer;

public class eightyoneczfht extends GsonDeserializer {
}
