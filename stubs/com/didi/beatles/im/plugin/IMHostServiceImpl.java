/*
 * Stand-in for the IM SDK's own host service. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.beatles.im.plugin;

import com.didi.beatles.im.protocol.host.IMHostService;

public class IMHostServiceImpl implements IMHostService {
}
