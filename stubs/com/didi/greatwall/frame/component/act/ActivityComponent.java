/*
 * Stand-in for the GreatWall framework's a component shown as a page. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.greatwall.frame.component.act;

import com.didi.greatwall.protocol.GreatWallComponent;

public class ActivityComponent implements GreatWallComponent {
}
