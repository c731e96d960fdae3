package com.didi.sdk.foundation.protobuf;

import com.squareup.wire.Message;

/**
 * An order cancelled under the driver.
 * The app reads none of its fields yet: a listener that needs one adds it.
 */
public final class DriverOrderCancelledReq extends Message {

    public DriverOrderCancelledReq() {
    }

    private DriverOrderCancelledReq(Builder builder) {
        this();
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DriverOrderCancelledReq> {

        public Builder() {
        }

        @Override
        public DriverOrderCancelledReq build() {
            return new DriverOrderCancelledReq(this);
        }
    }
}
