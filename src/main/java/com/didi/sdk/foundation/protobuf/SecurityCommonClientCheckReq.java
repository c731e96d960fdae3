/*
 * Defines a Wire message with no fields. An instance can be made directly or through Builder, and
 * either way there is nothing to read from it.
 */
package com.didi.sdk.foundation.protobuf;

import com.squareup.wire.Message;

/**
 * A security check the server asks of the client.
 * The app reads none of its fields yet: a listener that needs one adds it.
 */
public final class SecurityCommonClientCheckReq extends Message {

    public SecurityCommonClientCheckReq() {
    }

    /**
     * Chains to this() and then calls setBuilder with the builder.
     */
    private SecurityCommonClientCheckReq(Builder builder) {
        this();
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<SecurityCommonClientCheckReq> {

        public Builder() {
        }

        @Override
        public SecurityCommonClientCheckReq build() {
            return new SecurityCommonClientCheckReq(this);
        }
    }
}
