/*
 * A read-only view of one tag, which TagFlowLayout's adapter binds and TagItem implements from
 * server data.
 */
package com.didi.sdk.tools.widgets.tag;

/**
 * One tag of a tag row: its text, text colour, icon and background colours; any may be absent.
 */
public interface ITag {

    String optText();

    String optTextColor();

    String optIconUrl();

    String[] optBackgroundColors();
}
