/*
 * A data holder with public fields and no logic; the colour fields are strings, kept exactly as
 * the server sends them.
 */
package com.dalterio.sdk.safetyguard.net.driver.bean;

/**
 * A tool of the driver's dashboard: its title, an optional status badge and a sub-title link.
 */
public class DrvToolsBean {

    public int id;

    public String title;

    public String titleColor;

    public boolean showStatusDesc;

    public String statusDesc;

    public String statusDescColor;

    public String statusBgColor;

    public DrvClickBean subTitle;
}
