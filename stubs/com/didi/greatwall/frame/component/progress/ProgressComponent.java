/*
 * Stand-in for the GreatWall framework's the progress component. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.greatwall.frame.component.progress;

import com.didi.greatwall.protocol.GreatWallComponent;

public class ProgressComponent implements GreatWallComponent {
}
