/*
 * Stand-in for the GreatWall framework's loader of verification components. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.greatwall.frame.component.loader;

public interface ComponentLoader {
}
