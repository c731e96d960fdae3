/*
 * Stand-in for the push SDK's resolver of its server's host. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.sdk.push;

public interface Dns {
}
