/*
 * Stand-in for the share SDK's default result handler. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.onekeyshare.callback;

public class DefaultShareCallbackHandler implements ShareCallbackHandler {
}
