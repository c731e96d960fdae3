/*
 * Stand-in for the GreatWall framework's start-event component handler. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.greatwall.frame.component.handler;

public class StartComponentHandler implements ComponentHandler {
}
