/*
 * Carries one HTTP reply as a protocol-buffer message read off the push channel, with status,
 * header lines and body under field numbers 1 to 3. The constructor is private, so a reply exists
 * only by filling a Builder and calling build(). build() moves the Builder's fields into the
 * message's final fields.
 */
package com.didiglobal.rabbit.trans.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

import okio.ByteString;

/**
 * An HTTP reply as it comes back over the push channel: status code, "Name: value" header lines
 * and the body.
 */
public final class TransHttpRsp extends Message {

    /**
     * sc is a boxed Integer, so it is null when the Builder never set it; readers must check
     * before unboxing.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer sc;

    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public final List<String> header;

    @ProtoField(tag = 3, type = Message.Datatype.BYTES)
    public final ByteString body;

    private TransHttpRsp(Builder builder) {
        this.sc = builder.sc;
        this.header = immutableCopyOf(builder.header);
        this.body = builder.body;
        setBuilder(builder);
    }

    /** Wire fills the fields through these when it reads a reply. */
    public static final class Builder extends Message.Builder<TransHttpRsp> {
        public Integer sc;
        public List<String> header;
        public ByteString body;

        public Builder sc(Integer sc) {
            this.sc = sc;
            return this;
        }

        public Builder header(List<String> header) {
            this.header = checkForNulls(header);
            return this;
        }

        public Builder body(ByteString body) {
            this.body = body;
            return this;
        }

        @Override
        public TransHttpRsp build() {
            return new TransHttpRsp(this);
        }
    }
}
