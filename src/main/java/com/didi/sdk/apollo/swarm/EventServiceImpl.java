package com.didi.sdk.apollo.swarm;

import com.didichuxing.swarm.toolkit.EventService;

/**
 * The app's swarm service of events. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class EventServiceImpl implements EventService {
}
