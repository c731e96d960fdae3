/*
 * Numbers nine outcomes 0 through 8 in declaration order, so ordinal() and getValue() agree; for
 * example, DriverOrderFilterType_ViewCanNotShowOrder is 5 by both.
 */
package com.didi.sdk.foundation.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * What became of a broadcast order on the driver's side (a new order, or why a filter kept it from
 * the driver), as the filter report tells the dispatch server.
 */
public enum DriverOrderFilterType implements ProtoEnum {
    DriverOrderFilterType_NewOrder(0),
    DriverOrderFilterType_OnOrderShowing(1),
    DriverOrderFilterType_OnCalling(2),
    DriverOrderFilterType_Offline(3),
    DriverOrderFilterType_OnSettingMode(4),
    DriverOrderFilterType_ViewCanNotShowOrder(5),
    DriverOrderFilterType_IsServerCanNotShowOrder(6),
    DriverOrderFilterType_AssignOtherStrived(7),
    /**
     * A new constant needs a new number, since reusing any of 0 to 8 would make two outcomes
     * indistinguishable in the report.
     */
    DriverOrderFilterType_NewOrderBroadcast(8);

    private final int value;

    DriverOrderFilterType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
