/*
 * Carries a top-speed order's id, push token and pull type as an immutable Parcelable, so it can
 * travel in an Intent or a Bundle. getPushContent returns the push token and getLegoPush returns
 * the pull type.
 */
package com.didi.sdk.business.broadorder.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order handed to the serving page after a top-speed grab: its id, push token and pull type.
 */
public class TopSpeedInfo implements Parcelable {

    private final String orderId;
    private final String pushToken;
    private final int pullType;

    public TopSpeedInfo(String orderId, String pushToken, int pullType) {
        this.orderId = orderId;
        this.pushToken = pushToken;
        this.pullType = pullType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPushContent() {
        return pushToken;
    }

    public int getLegoPush() {
        return pullType;
    }

    protected TopSpeedInfo(Parcel in) {
        // Reads in the order writeToParcel writes (string, string, int); changing one side without
        // the other misreads the fields.
        orderId = in.readString();
        pushToken = in.readString();
        pullType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(pushToken);
        dest.writeInt(pullType);
    }

    @Override
    public int describeContents() {
        // 0 means the object carries no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild the object and arrays of it.
     */
    public static final Creator<TopSpeedInfo> CREATOR = new Creator<TopSpeedInfo>() {
        @Override
        public TopSpeedInfo createFromParcel(Parcel in) {
            return new TopSpeedInfo(in);
        }

        @Override
        public TopSpeedInfo[] newArray(int size) {
            return new TopSpeedInfo[size];
        }
    };
}
