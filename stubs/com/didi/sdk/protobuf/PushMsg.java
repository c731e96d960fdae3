/*
 * Stand-in for the push SDK's envelope of an app push message (a Wire 1.x message): the type of
 * its payload, the payload bytes and the push id the gateway gave it.
 */
package com.didi.sdk.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * Unlike a message made by the Wire 1.x compiler, this stub overrides neither equals nor hashCode.
 * Two PushMsg values with the same type, payload and p_id therefore compare unequal and hash
 * apart, so compare their fields, not the messages.
 */
public final class PushMsg extends Message {

    public static final Integer DEFAULT_TYPE = 0;
    public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;
    public static final Long DEFAULT_P_ID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer type;

    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public final ByteString payload;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long p_id;

    public PushMsg(Integer type, ByteString payload, Long p_id) {
        this.type = type;
        this.payload = payload;
        this.p_id = p_id;
    }

    private PushMsg(Builder builder) {
        this(builder.type, builder.payload, builder.p_id);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<PushMsg> {

        public Integer type;
        public ByteString payload;
        public Long p_id;

        public Builder() {
        }

        public Builder(PushMsg message) {
            super(message);
            if (message == null) {
                return;
            }
            this.type = message.type;
            this.payload = message.payload;
            this.p_id = message.p_id;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder payload(ByteString payload) {
            this.payload = payload;
            return this;
        }

        public Builder p_id(Long p_id) {
            this.p_id = p_id;
            return this;
        }

        @Override
        public PushMsg build() {
            return new PushMsg(this);
        }
    }
}
