/*
 * Defines a Wire message with no fields, so every instance encodes to an empty body.
 */
package com.didi.sdk.foundation.protobuf;

import com.squareup.wire.Message;

/**
 * Extra facts of a broadcast order that the driver's side sends with a filter report.
 * The app sends it empty: a caller that fills it adds the fields.
 */
public final class DriverBroadcastOrderExtraInfo extends Message {

    public DriverBroadcastOrderExtraInfo() {
    }

    /**
     * Runs the field-free public constructor, then passes the builder to setBuilder. Builder.build
     * is its only caller.
     */
    private DriverBroadcastOrderExtraInfo(Builder builder) {
        this();
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DriverBroadcastOrderExtraInfo> {

        public Builder() {
        }

        @Override
        public DriverBroadcastOrderExtraInfo build() {
            return new DriverBroadcastOrderExtraInfo(this);
        }
    }
}
