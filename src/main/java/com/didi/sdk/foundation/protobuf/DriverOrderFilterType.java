package com.didi.sdk.foundation.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * Why an order filter kept an order from the driver; its values come with the order broadcast's
 * messages.
 */
public enum DriverOrderFilterType implements ProtoEnum {
    ;

    private final int value;

    DriverOrderFilterType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
