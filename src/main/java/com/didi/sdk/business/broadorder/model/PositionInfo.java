/*
 * Gson model of four position strings read from the keys pos1 to pos4, with a toString for
 * logging.
 */
package com.didi.sdk.business.broadorder.model;

import com.google.gson.annotations.SerializedName;

public class PositionInfo {

    /**
     * Each field starts as an empty string, so an object built without these keys holds no nulls.
     */
    @SerializedName("pos1")
    public String position1 = "";
    @SerializedName("pos2")
    public String position2 = "";
    @SerializedName("pos3")
    public String position3 = "";
    @SerializedName("pos4")
    public String position4 = "";

    @Override
    public String toString() {
        return "PriceInfo{" +
                "position1='" + position1 + '\'' +
                ", position2='" + position2 + '\'' +
                ", position3='" + position3 + '\'' +
                ", position4='" + position4 + '\'' +
                '}';
    }
}
