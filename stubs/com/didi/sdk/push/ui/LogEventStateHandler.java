/*
 * Stand-in for the push SDK's log event state handler. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.sdk.push.ui;

import com.didi.sdk.push.log.LogEventListener;

public class LogEventStateHandler implements LogEventListener {
}
