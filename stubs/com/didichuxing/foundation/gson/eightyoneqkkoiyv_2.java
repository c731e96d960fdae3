/*
 * Stand-in for the vendor RPC framework: GsonSerializer under its obfuscated name.
 */
package com.didichuxing.foundation.gson;

public class eightyoneqkkoiyv_2 extends GsonSerializer {
}
