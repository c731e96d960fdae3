/*
 * Numbers four push-connection message types in steps of 0x0100, so 0x0300 is 768. The low byte is
 * zero in all four values.
 */
package com.didi.sdk.foundation.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * The type of a message on the push connection.
 */
public enum MsgType implements ProtoEnum {
    kMsgTypeAppPushMessageReq(0x0100),
    kMsgTypeCdntSvrDownReq(0x0200),
    kMsgTypeCollectSvrNoRspReq(0x0300),
    kMsgTypeDispatchSvrNoRspReq(0x0400);

    private final int value;

    MsgType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
