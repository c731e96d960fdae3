/*
 * Carries a unified push as one Wire message. Its header is an int32 id, string msg_id and
 * msg_type, int32 business_id and expire_time, and string level and media, followed by the
 * msg_body string. It is made through the eight-argument public constructor or through Builder.
 * Builder(message) starts from an existing message's eight values, so a caller can change some and
 * rebuild.
 */
package com.didi.sdk.foundation.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A DMC (unified message) push: its header and the JSON body a listener parses.
 */
public final class UnifyReq extends Message {

    /**
     * The constructors never use these defaults: an id, business_id or expire_time left null stays
     * null.
     */
    public static final Integer DEFAULT_ID = 0;
    public static final Integer DEFAULT_BUSINESS_ID = 0;
    public static final Integer DEFAULT_EXPIRE_TIME = 0;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer id;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg_id;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String msg_type;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer business_id;

    /**
     * expire_time is an int32 like id and business_id, so it holds no value above 2147483647, and
     * the class does no range or unit check on it.
     */
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer expire_time;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String level;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String media;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String msg_body;

    /**
     * The arguments follow the order of tags 1 to 8, and each is stored as given, with no null or
     * empty check.
     */
    public UnifyReq(Integer id, String msg_id, String msg_type, Integer business_id, Integer expire_time, String level, String media, String msg_body) {
        this.id = id;
        this.msg_id = msg_id;
        this.msg_type = msg_type;
        this.business_id = business_id;
        this.expire_time = expire_time;
        this.level = level;
        this.media = media;
        this.msg_body = msg_body;
    }

    /**
     * Passes the builder's eight fields in tag order to the public constructor, then calls
     * setBuilder.
     */
    private UnifyReq(Builder builder) {
        this(builder.id, builder.msg_id, builder.msg_type, builder.business_id, builder.expire_time, builder.level, builder.media, builder.msg_body);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<UnifyReq> {

        public Integer id;
        public String msg_id;
        public String msg_type;
        public Integer business_id;
        public Integer expire_time;
        public String level;
        public String media;
        public String msg_body;

        public Builder() {
        }

        public Builder(UnifyReq message) {
            super(message);
            // A null message gives a builder with all eight fields null.
            if (message == null) {
                return;
            }
            this.id = message.id;
            this.msg_id = message.msg_id;
            this.msg_type = message.msg_type;
            this.business_id = message.business_id;
            this.expire_time = message.expire_time;
            this.level = message.level;
            this.media = message.media;
            this.msg_body = message.msg_body;
        }

        public Builder id(Integer id) {
            this.id = id;
            return this;
        }

        public Builder msg_id(String msg_id) {
            this.msg_id = msg_id;
            return this;
        }

        public Builder msg_type(String msg_type) {
            this.msg_type = msg_type;
            return this;
        }

        public Builder business_id(Integer business_id) {
            this.business_id = business_id;
            return this;
        }

        public Builder expire_time(Integer expire_time) {
            this.expire_time = expire_time;
            return this;
        }

        public Builder level(String level) {
            this.level = level;
            return this;
        }

        public Builder media(String media) {
            this.media = media;
            return this;
        }

        public Builder msg_body(String msg_body) {
            this.msg_body = msg_body;
            return this;
        }

        /**
         * Can be called more than once. Each call makes a new UnifyReq from the builder's current
         * fields, so later setter calls do not change results already built.
         */
        @Override
        public UnifyReq build() {
            return new UnifyReq(this);
        }
    }
}
