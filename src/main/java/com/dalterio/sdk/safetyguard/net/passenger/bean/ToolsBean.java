/*
 * The passenger's counterpart of DrvToolsBean: it has no colours and no sub-title, and its link
 * sits on the tool itself.
 */
package com.dalterio.sdk.safetyguard.net.passenger.bean;

/**
 * A tool of the passenger's dashboard: its title, an optional status and a link (linkType 1 opens
 * it in a web page).
 */
public class ToolsBean {

    public int id;

    public String title;

    public boolean showDesc;

    public String statusDesc;

    public int linkType;

    public String link;
}
