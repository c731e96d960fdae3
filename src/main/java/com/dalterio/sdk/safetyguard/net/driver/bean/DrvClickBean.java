/*
 * A data holder with public fields and no logic; a field absent from a reply keeps its Java
 * default.
 */
package com.dalterio.sdk.safetyguard.net.driver.bean;

/**
 * A clickable line of a dashboard tool: linkType 1 opens its link in a web page.
 */
public class DrvClickBean {

    public boolean isShow;

    public String title;

    public String titleColor;

    public int linkType;

    public String link;

    public String icon;
}
