/*
 * Stand-in for the GreatWall framework's a web page component. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.greatwall.frame.component.act;

import com.didi.greatwall.protocol.GreatWallComponent;

public class GreatWallWebComponent implements GreatWallComponent {
}
