/*
 * Stand-in for a verification component the GreatWall framework runs. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.greatwall.protocol;

public interface GreatWallComponent {
}
