/*
 * Stand-in for the IM SDK's host service, which the app provides to it. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.beatles.im.protocol.host;

public interface IMHostService {
}
