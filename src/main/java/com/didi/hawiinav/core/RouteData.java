/*
 * Bundles route info, guidance, traffic segment and settings, each created along with the holder.
 */
package com.didi.hawiinav.core;

public class RouteData
{
    public RouteInfo routeInfo = new RouteInfo();
    public Guidance guidance = new Guidance();
    public SegmentInfo traffic = new SegmentInfo();
    public Settings settings = new Settings();
}
