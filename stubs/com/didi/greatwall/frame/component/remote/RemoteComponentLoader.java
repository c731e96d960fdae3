/*
 * Stand-in for the GreatWall framework's loader of components named by its server. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.greatwall.frame.component.remote;

import com.didi.greatwall.frame.component.loader.ComponentLoader;

public class RemoteComponentLoader implements ComponentLoader {
}
