/*
 * Stand-in for the push SDK's log upload handler. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.sdk.push;

import com.didi.sdk.push.log.LogEventListener;
import com.didi.sdk.push.proxy.LogupBindListener;

public class LogUploadHandler implements LogEventListener, LogupBindListener {
}
