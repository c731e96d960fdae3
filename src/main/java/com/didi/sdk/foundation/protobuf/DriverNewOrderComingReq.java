package com.didi.sdk.foundation.protobuf;

import com.squareup.wire.Message;

/**
 * A new order pushed to the driver.
 * The app reads none of its fields yet: a listener that needs one adds it.
 */
public final class DriverNewOrderComingReq extends Message {

    public DriverNewOrderComingReq() {
    }

    private DriverNewOrderComingReq(Builder builder) {
        this();
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DriverNewOrderComingReq> {

        public Builder() {
        }

        @Override
        public DriverNewOrderComingReq build() {
            return new DriverNewOrderComingReq(this);
        }
    }
}
