/*
 * Stand-in for the share SDK's handler of a share's result. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.onekeyshare.callback;

public interface ShareCallbackHandler {
}
