/*
 * Stand-in for the GreatWall framework's the result component. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.greatwall.frame.component.result;

import com.didi.greatwall.protocol.GreatWallComponent;

public class ResultComponent implements GreatWallComponent {
}
