/*
 * Carries an order id, an int64 timestamp, the total fee as a string and a plutus_data string. It
 * can be made directly through the four-argument constructor or through Builder. Builder(message)
 * seeds a builder from an existing message so that one field can be changed and the message
 * rebuilt.
 */
package com.didi.sdk.foundation.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The running fee of an order in service, pushed while the trip goes on.
 */
public final class OrderRealtimeFeeReqV2 extends Message {

    /**
     * Never applied here: a null timestamp stays null in the message rather than becoming 0.
     */
    public static final Long DEFAULT_TIMESTAMP = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String oid;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long timestamp;

    /**
     * total_fee is a string, so this class neither parses it nor checks it as an amount.
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String total_fee;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String plutus_data;

    public OrderRealtimeFeeReqV2(String oid, Long timestamp, String total_fee, String plutus_data) {
        this.oid = oid;
        this.timestamp = timestamp;
        this.total_fee = total_fee;
        this.plutus_data = plutus_data;
    }

    private OrderRealtimeFeeReqV2(Builder builder) {
        this(builder.oid, builder.timestamp, builder.total_fee, builder.plutus_data);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<OrderRealtimeFeeReqV2> {

        public String oid;
        public Long timestamp;
        public String total_fee;
        public String plutus_data;

        public Builder() {
        }

        /**
         * A null message leaves every field null; otherwise all four are copied. So new
         * Builder(m).total_fee(x).build() differs from m's fields only in total_fee.
         */
        public Builder(OrderRealtimeFeeReqV2 message) {
            super(message);
            if (message == null) {
                return;
            }
            this.oid = message.oid;
            this.timestamp = message.timestamp;
            this.total_fee = message.total_fee;
            this.plutus_data = message.plutus_data;
        }

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder total_fee(String total_fee) {
            this.total_fee = total_fee;
            return this;
        }

        public Builder plutus_data(String plutus_data) {
            this.plutus_data = plutus_data;
            return this;
        }

        @Override
        public OrderRealtimeFeeReqV2 build() {
            return new OrderRealtimeFeeReqV2(this);
        }
    }
}
