/*
 * Stand-in for the car-face scanning SDK's GreatWall component. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didichuxing.carface.component;

import com.didi.greatwall.protocol.GreatWallComponent;

public class CarFaceComponent implements GreatWallComponent {
}
