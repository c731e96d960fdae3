/*
 * Defines a Wire message with no fields; the public constructor and Builder.build both give an
 * instance with nothing to read.
 */
package com.didi.sdk.foundation.protobuf;

import com.squareup.wire.Message;

/**
 * An order grabbed by another driver.
 * The app reads none of its fields yet: a listener that needs one adds it.
 */
public final class OspreyOrderStrivedReq extends Message {

    public OspreyOrderStrivedReq() {
    }

    /**
     * Chains to the empty constructor, then passes the builder to setBuilder.
     */
    private OspreyOrderStrivedReq(Builder builder) {
        this();
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<OspreyOrderStrivedReq> {

        public Builder() {
        }

        @Override
        public OspreyOrderStrivedReq build() {
            return new OspreyOrderStrivedReq(this);
        }
    }
}
