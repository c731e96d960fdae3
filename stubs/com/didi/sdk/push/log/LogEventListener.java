/*
 * Stand-in for the push SDK's listener of its log events. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.sdk.push.log;

public interface LogEventListener {
}
