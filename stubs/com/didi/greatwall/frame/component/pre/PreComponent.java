/*
 * Stand-in for the GreatWall framework's the component run before a procedure. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.greatwall.frame.component.pre;

import com.didi.greatwall.protocol.GreatWallComponent;

public class PreComponent implements GreatWallComponent {
}
