/*
 * A Wire message type with no declared fields. Builder.build passes itself to the private
 * constructor, which runs the public no-argument constructor and then hands the builder to
 * Message.setBuilder.
 */
package com.didi.sdk.foundation.protobuf;

import com.squareup.wire.Message;

/**
 * A message of the connection server to the driver.
 * The app reads none of its fields yet: a listener that needs one adds it.
 */
public final class CdntSvrDownReq extends Message {

    public CdntSvrDownReq() {
    }

    private CdntSvrDownReq(Builder builder) {
        this();
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<CdntSvrDownReq> {

        public Builder() {
        }

        @Override
        public CdntSvrDownReq build() {
            return new CdntSvrDownReq(this);
        }
    }
}
