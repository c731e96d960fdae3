/*
 * Gson reads and writes it as a button_key string and a button_value int.
 */
package com.didi.sdk.business.modesettings.model;

import com.google.gson.annotations.SerializedName;

/**
 * A switch sent back under its own key.
 */
public class Switch {

    @SerializedName("button_key")
    public String buttonKey;

    @SerializedName("button_value")
    public int buttonValue;
}
