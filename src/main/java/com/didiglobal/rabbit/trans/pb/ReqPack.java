/*
 * Carries one HTTP request as a protocol-buffer message for the push channel, under field numbers
 * 1 to 4. A ReqPack can only be made through its Builder, because the constructor is private.
 * Callers set url, method, header and body on the Builder, each setter returning the Builder for
 * chaining. build() then passes the Builder to the constructor, which moves each field into the
 * message's final fields.
 */
package com.didiglobal.rabbit.trans.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

import okio.ByteString;

/**
 * An HTTP request as rabbit sends it over the push channel: URL, method, "Name: value" header
 * lines and the body.
 */
public final class ReqPack extends Message {

    /**
     * The tag numbers are the field numbers on the wire. Changing one breaks reading by the other
     * end, which must use the same numbers.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String url;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String method;

    @ProtoField(tag = 3, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public final List<String> header;

    @ProtoField(tag = 4, type = Message.Datatype.BYTES)
    public final ByteString body;

    private ReqPack(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.header = immutableCopyOf(builder.header);
        this.body = builder.body;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ReqPack> {
        public String url;
        public String method;
        public List<String> header;
        public ByteString body;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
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
        public ReqPack build() {
            // Any Builder field never set stays null and reaches the message as null.
            return new ReqPack(this);
        }
    }
}
