/*
 * Stand-in for the push SDK's listener of its start. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.sdk.push;

public class PushInitedListener implements PushConnectionListener {
}
