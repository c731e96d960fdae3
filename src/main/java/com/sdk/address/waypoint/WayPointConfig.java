/*
 * Constants shared by way-point code: four int levels numbered one to four, a start key, a false
 * flag, and a marker tag string.
 */
package com.sdk.address.waypoint;

public class WayPointConfig {

    public static int LEVEL_ONE = 0x1;

    public static int LEVEL_TWO = 0x2;

    public static int LEVEL_THREE = 0x3;

    public static final int LEVEL_FOUR = 0x4;

    public static final String START = "start";

    public static final boolean ENABLED_FLAG = false;

    public static final String MARKERS_TAG = "waypoint_markers_tag";

}
