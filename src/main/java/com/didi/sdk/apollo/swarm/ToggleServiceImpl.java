package com.didi.sdk.apollo.swarm;

import com.didichuxing.swarm.toolkit.ToggleService;

/**
 * The app's swarm service of remote toggles. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class ToggleServiceImpl implements ToggleService {
}
