/*
 * Holds one row of an order card's key points as three strings, position1 to position3, left to
 * right, each read from the key of the same name.
 */
package com.didi.sdk.business.broadorder.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One key point row of an order's card: its three texts, left to right.
 */
public class BroadOrderKeyPointInfo implements Serializable {

    @SerializedName("position1")
    public String position1;
    @SerializedName("position2")
    public String position2;
    @SerializedName("position3")
    public String position3;
}
