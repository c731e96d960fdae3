package com.didi.sdk.foundation.protobuf;

import com.squareup.wire.Message;

/**
 * A won grab of an order.
 * The app reads none of its fields yet: a listener that needs one adds it.
 */
public final class OspreyOrderStriveSuccReq extends Message {

    public OspreyOrderStriveSuccReq() {
    }

    private OspreyOrderStriveSuccReq(Builder builder) {
        this();
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<OspreyOrderStriveSuccReq> {

        public Builder() {
        }

        @Override
        public OspreyOrderStriveSuccReq build() {
            return new OspreyOrderStriveSuccReq(this);
        }
    }
}
