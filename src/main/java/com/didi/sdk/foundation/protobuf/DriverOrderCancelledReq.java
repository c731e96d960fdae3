/*
 * Carries the cancellation text in the single string field msg under tag 1. build copies the
 * builder's msg as it is, and the public constructor leaves it null.
 */
package com.didi.sdk.foundation.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * An order cancelled under the driver: the cancellation as JSON (the order id and message).
 */
public final class DriverOrderCancelledReq extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String msg;

    public DriverOrderCancelledReq() {
        this.msg = null;
    }

    private DriverOrderCancelledReq(Builder builder) {
        this.msg = builder.msg;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DriverOrderCancelledReq> {

        public String msg;

        /**
         * Starts with msg null, so calling build without msg yields the same content as the public
         * constructor.
         */
        public Builder() {
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public DriverOrderCancelledReq build() {
            return new DriverOrderCancelledReq(this);
        }
    }
}
