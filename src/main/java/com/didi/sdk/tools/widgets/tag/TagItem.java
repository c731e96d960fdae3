/*
 * Gson fills the public fields from the server's text, text_color, icon and bg_colors keys, and
 * the opt getters return them as they are, null when a key is absent. Being Serializable, a tag
 * can travel in a Bundle or Intent.
 */
package com.didi.sdk.tools.widgets.tag;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A tag as the server sends it: text, its colour, an icon and the background colours.
 */
public class TagItem implements ITag, Serializable {

    @SerializedName("text")
    public String text;
    @SerializedName("text_color")
    public String textColor;
    @SerializedName("icon")
    public String iconUrl;
    @SerializedName("bg_colors")
    public String[] backgroundColors;

    @Override
    public String optText() {
        return text;
    }

    @Override
    public String optTextColor() {
        return textColor;
    }

    @Override
    public String optIconUrl() {
        return iconUrl;
    }

    @Override
    public String[] optBackgroundColors() {
        return backgroundColors;
    }
}
