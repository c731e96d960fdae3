package com.didi.safety.god2020.component;

import com.didi.greatwall.protocol.GreatWallComponent;

/**
 * The vehicle safety check's GreatWall component. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class God2020Component implements GreatWallComponent {
}
