package com.didi.safety.god.component;

import com.didi.greatwall.protocol.GreatWallComponent;

/**
 * The safety check's GreatWall component. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class GodComponent implements GreatWallComponent {
}
