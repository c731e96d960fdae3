/*
 * Stand-in for the GreatWall verification framework's handler of a component's events. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.greatwall.frame.component.handler;

public interface ComponentHandler {
}
