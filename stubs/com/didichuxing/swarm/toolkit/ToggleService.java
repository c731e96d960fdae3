/*
 * Stand-in for the swarm plug-in toolkit's service of remote toggles. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didichuxing.swarm.toolkit;

public interface ToggleService {
}
