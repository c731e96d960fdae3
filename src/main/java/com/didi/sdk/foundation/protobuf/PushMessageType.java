/*
 * Numbers seventeen push payload types 1 through 17 with no gaps, so each value is its ordinal
 * plus one; for example, kPushMessageTypeIM is at ordinal 4 with value 5.
 */
package com.didi.sdk.foundation.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * The type of the payload of an app push message.
 */
public enum PushMessageType implements ProtoEnum {
    /**
     * The payload classes alongside match some names, such as CommonMsgReq for 1 and UnifyReq for
     * 2, but nothing in this enum links a number to a class.
     */
    kPushMessageTypeCommonMsgReq(1),
    kPushMessageTypeUnifyReq(2),
    kPushMessageTypeOrderRealtimeFeeReqV2(3),
    kPushMessageTypeSecurityCommonClientCheckReq(4),
    kPushMessageTypeIM(5),
    kPushMessageTypeDriverNewOrderComingReq(6),
    kPushMessageTypeDriverOrderCancelledReq(7),
    kPushMessageTypeOspreyOrderStriveFailReq(8),
    kPushMessageTypeOspreyOrderStriveSuccReq(9),
    kPushMessageTypeOspreyOrderStrivedReq(10),
    kPushMessageTypeDriverMsgPayReq(11),
    kPushMessageTypeDriverMarketingMsgReq(12),
    kPushMessageTypeDriverRegisterResultReq(13),
    kPushMessageTypeDriverOrderMsgReq(14),
    kPushMessageTypeDriverSystemMsgReq(15),
    kPushMessageTypeDriverNoticeMsgReq(16),
    kPushMessageTypeMapNotifyDriverMsg(17);

    private final int value;

    PushMessageType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
