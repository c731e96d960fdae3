/*
 * Wraps one string field, msg, in a Wire message. The public constructor gives an instance with
 * msg null, while Builder.msg followed by build gives one with the text set.
 */
package com.didi.sdk.foundation.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A new order pushed to the driver: the broadcast order as JSON (its id, push token, what is said
 * to the driver, how it is broadcast).
 */
public final class DriverNewOrderComingReq extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String msg;

    public DriverNewOrderComingReq() {
        this.msg = null;
    }

    /**
     * Takes msg from the builder unchanged, null included, before handing the builder to
     * setBuilder.
     */
    private DriverNewOrderComingReq(Builder builder) {
        this.msg = builder.msg;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DriverNewOrderComingReq> {

        public String msg;

        public Builder() {
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public DriverNewOrderComingReq build() {
            return new DriverNewOrderComingReq(this);
        }
    }
}
