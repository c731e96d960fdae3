/*
 * Stand-in for the push SDK's listener of its connection. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.sdk.push;

public interface PushConnectionListener {
}
