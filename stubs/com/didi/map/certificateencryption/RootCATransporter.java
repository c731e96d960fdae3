/*
 * Stand-in for the map SDK's certificate-pinning transport that its services name (no members:
 * the RPC stand-in does not use it).
 */
package com.didi.map.certificateencryption;

public class RootCATransporter {
}
