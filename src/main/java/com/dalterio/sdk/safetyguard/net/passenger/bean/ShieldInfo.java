/*
 * Shared by the driver and passenger dashboard replies; data only, with no logic.
 */
package com.dalterio.sdk.safetyguard.net.passenger.bean;

/**
 * A call shortcut of a dashboard: its icon, its text and the number it calls (clickDetail).
 */
public class ShieldInfo {

    public String icon;

    public String content;

    public String clickDetail;
}
