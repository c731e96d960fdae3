package com.didi.sdk.apollo.swarm;

import com.didichuxing.swarm.toolkit.ConfigService;

/**
 * The app's swarm service of remote configuration. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class ConfigServiceImpl implements ConfigService {
}
