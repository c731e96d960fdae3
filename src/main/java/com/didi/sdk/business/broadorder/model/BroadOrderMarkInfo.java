/*
 * Holds the order hall card's header mark: the picture and tip icon URLs, the tip text and the
 * header's gradient colours.
 */
package com.didi.sdk.business.broadorder.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The mark on top of an order card in the order hall: the order type's picture, the header's
 * gradient colours, a tip icon and the tip it pops when tapped.
 */
public class BroadOrderMarkInfo implements Serializable {
    @SerializedName("mark_image_url")
    public String markImageUrl;
    @SerializedName("tips_icon_url")
    public String tipsIconUrl;
    @SerializedName("mark_tips_pop")
    public String markTipsPop;
    /**
     * The colours as strings, in the order the server lists them.
     */
    @SerializedName("bg_gradient_colors")
    public List<String> backgroundGradientColors;
}
