/*
 * Stand-in for the GreatWall framework's exit-event component handler. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.greatwall.frame.component.handler;

public class ExitComponentHandler implements ComponentHandler {
}
