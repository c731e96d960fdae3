/*
 * Wraps the grab-failure text in one string field, msg. build takes it from Builder as it is,
 * while the public no-argument constructor leaves msg null.
 */
package com.didi.sdk.foundation.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A failed grab of an order: the outcome as JSON (the order id, errno and message).
 */
public final class OspreyOrderStriveFailReq extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String msg;

    public OspreyOrderStriveFailReq() {
        this.msg = null;
    }

    /**
     * Assigns msg before setBuilder, the same order every message here uses.
     */
    private OspreyOrderStriveFailReq(Builder builder) {
        this.msg = builder.msg;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<OspreyOrderStriveFailReq> {

        public String msg;

        public Builder() {
        }

        /**
         * Returns the same builder, so msg(x).build() works as one chain.
         */
        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public OspreyOrderStriveFailReq build() {
            return new OspreyOrderStriveFailReq(this);
        }
    }
}
