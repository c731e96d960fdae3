/*
 * Wraps the grab-success text in the string field msg, tag 1. The public constructor gives msg
 * null, and Builder gives whatever was set, or null when nothing was.
 */
package com.didi.sdk.foundation.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A successful grab of an order: the outcome as JSON (the order id, errno and message).
 */
public final class OspreyOrderStriveSuccReq extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String msg;

    public OspreyOrderStriveSuccReq() {
        this.msg = null;
    }

    /**
     * The builder's msg is taken unchanged, then the builder goes to setBuilder.
     */
    private OspreyOrderStriveSuccReq(Builder builder) {
        this.msg = builder.msg;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<OspreyOrderStriveSuccReq> {

        public String msg;

        public Builder() {
        }

        /**
         * A chaining setter; a later call replaces the earlier value.
         */
        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public OspreyOrderStriveSuccReq build() {
            return new OspreyOrderStriveSuccReq(this);
        }
    }
}
