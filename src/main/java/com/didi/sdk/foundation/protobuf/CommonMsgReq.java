/*
 * Holds a two-field Wire message, an int32 type and a string message. It is built either through
 * the public constructor or through Builder, whose build passes itself to the private constructor.
 */
package com.didi.sdk.foundation.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A common push: the type a business listener takes and the JSON message it gets.
 */
public final class CommonMsgReq extends Message {

    /**
     * Neither default is applied in this class: a field left unset in the builder, or passed as
     * null, stays null in the message.
     */
    public static final Integer DEFAULT_RECOMMOND_TYPE = 0;
    public static final String DEFAULT_RECOMMOND_MSG = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer recommond_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String recommond_msg;

    public CommonMsgReq(Integer recommond_type, String recommond_msg) {
        this.recommond_type = recommond_type;
        this.recommond_msg = recommond_msg;
    }

    /**
     * Chains to the public constructor for the fields, then hands the builder to setBuilder once
     * they are set.
     */
    private CommonMsgReq(Builder builder) {
        this(builder.recommond_type, builder.recommond_msg);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<CommonMsgReq> {

        public Integer recommond_type;
        public String recommond_msg;

        public Builder() {
        }

        /**
         * A null message leaves every field null, just as a fresh builder would.
         */
        public Builder(CommonMsgReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.recommond_type = message.recommond_type;
            this.recommond_msg = message.recommond_msg;
        }

        public Builder recommond_type(Integer recommond_type) {
            this.recommond_type = recommond_type;
            return this;
        }

        public Builder recommond_msg(String recommond_msg) {
            this.recommond_msg = recommond_msg;
            return this;
        }

        @Override
        public CommonMsgReq build() {
            return new CommonMsgReq(this);
        }
    }
}
