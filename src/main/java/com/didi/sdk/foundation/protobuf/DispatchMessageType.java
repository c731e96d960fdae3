/*
 * Holds a single message type for the dispatch server under protobuf number 1. getValue returns
 * that number for Wire to write.
 */
package com.didi.sdk.foundation.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * The type of a message to the dispatch server (the payload of its binary message).
 */
public enum DispatchMessageType implements ProtoEnum {
    kDispatchMessageTypeDriverFilterOrderReq(1);

    private final int value;

    DispatchMessageType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
