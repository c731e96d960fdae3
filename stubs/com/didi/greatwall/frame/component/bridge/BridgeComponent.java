/*
 * Stand-in for the GreatWall framework's the web bridge component. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.greatwall.frame.component.bridge;

import com.didi.greatwall.protocol.GreatWallComponent;

public class BridgeComponent implements GreatWallComponent {
}
