package com.didi.sdk.foundation.protobuf;

import com.squareup.wire.Message;

/**
 * A failed grab of an order.
 * The app reads none of its fields yet: a listener that needs one adds it.
 */
public final class OspreyOrderStriveFailReq extends Message {

    public OspreyOrderStriveFailReq() {
    }

    private OspreyOrderStriveFailReq(Builder builder) {
        this();
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<OspreyOrderStriveFailReq> {

        public Builder() {
        }

        @Override
        public OspreyOrderStriveFailReq build() {
            return new OspreyOrderStriveFailReq(this);
        }
    }
}
