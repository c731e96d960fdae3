package com.didichuxing.diface.component;

import com.didi.greatwall.protocol.GreatWallComponent;

/**
 * The face check's GreatWall component. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class DiFaceComponent implements GreatWallComponent {
}
