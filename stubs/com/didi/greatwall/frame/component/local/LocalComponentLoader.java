/*
 * Stand-in for the GreatWall framework's loader of the components built into the app. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.greatwall.frame.component.local;

import com.didi.greatwall.frame.component.loader.ComponentLoader;

public class LocalComponentLoader implements ComponentLoader {
}
