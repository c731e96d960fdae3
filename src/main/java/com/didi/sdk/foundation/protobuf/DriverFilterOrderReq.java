/*
 * Defines the filter report as a Wire message of three strings and a nested LastFilter. Both are
 * made only through their Builder, since both constructors are private. A caller fills
 * LastFilter.Builder, builds it, passes the result to Builder.lastFilter, then calls build on the
 * outer builder. The setters return the builder, so the calls chain. Any field never set stays
 * null in the built message.
 */
package com.didi.sdk.foundation.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * The driver's report to the dispatch server of a broadcast order it received: the order, and
 * whether and why it was kept from the driver.
 */
public final class DriverFilterOrderReq extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String phone;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String token;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String push_token;

    /**
     * With no type given, the annotation keeps Wire's default, a nested message, whose class is
     * the field's type, LastFilter.
     */
    @ProtoField(tag = 4)
    public final LastFilter lastFilter;

    /**
     * Copies each builder field as it is, with no default or null check, then passes the builder
     * to setBuilder.
     */
    private DriverFilterOrderReq(Builder builder) {
        this.phone = builder.phone;
        this.token = builder.token;
        this.push_token = builder.push_token;
        this.lastFilter = builder.lastFilter;
        setBuilder(builder);
    }

    /**
     * Has only Java's implicit no-argument constructor, so unlike CommonMsgReq it offers no
     * builder seeded from an existing message.
     */
    public static final class Builder extends Message.Builder<DriverFilterOrderReq> {

        public String phone;
        public String token;
        public String push_token;
        public LastFilter lastFilter;

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder push_token(String pushToken) {
            this.push_token = pushToken;
            return this;
        }

        public Builder lastFilter(LastFilter lastFilter) {
            this.lastFilter = lastFilter;
            return this;
        }

        @Override
        public DriverFilterOrderReq build() {
            return new DriverFilterOrderReq(this);
        }
    }

    /**
     * The order reported and what became of it.
     */
    public static final class LastFilter extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.STRING)
        public final String order_id;

        /**
         * filter_type is a plain Integer rather than an enum field. A DriverOrderFilterType must
         * therefore be passed as its getValue number, for example 3 for
         * DriverOrderFilterType_Offline.
         */
        @ProtoField(tag = 2, type = Message.Datatype.INT32)
        public final Integer filter_type;

        @ProtoField(tag = 3, type = Message.Datatype.INT32)
        public final Integer broadcast_type;

        @ProtoField(tag = 4, type = Message.Datatype.INT32)
        public final Integer history_num;

        @ProtoField(tag = 5, type = Message.Datatype.STRING)
        public final String current_page;

        /**
         * send_info holds raw bytes as an okio ByteString rather than text, and this message never
         * looks inside them.
         */
        @ProtoField(tag = 6, type = Message.Datatype.BYTES)
        public final ByteString send_info;

        /**
         * Follows the outer constructor's pattern: each field is taken from the builder unchanged,
         * then setBuilder is called.
         */
        private LastFilter(Builder builder) {
            this.order_id = builder.order_id;
            this.filter_type = builder.filter_type;
            this.broadcast_type = builder.broadcast_type;
            this.history_num = builder.history_num;
            this.current_page = builder.current_page;
            this.send_info = builder.send_info;
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<LastFilter> {

            public String order_id;
            public Integer filter_type;
            public Integer broadcast_type;
            public Integer history_num;
            public String current_page;
            public ByteString send_info;

            public Builder order_id(String orderId) {
                this.order_id = orderId;
                return this;
            }

            public Builder filter_type(Integer filterType) {
                this.filter_type = filterType;
                return this;
            }

            public Builder broadcast_type(Integer broadcastType) {
                this.broadcast_type = broadcastType;
                return this;
            }

            public Builder history_num(Integer historyNum) {
                this.history_num = historyNum;
                return this;
            }

            public Builder current_page(String currentPage) {
                this.current_page = currentPage;
                return this;
            }

            public Builder send_info(ByteString sendInfo) {
                this.send_info = sendInfo;
                return this;
            }

            @Override
            public LastFilter build() {
                return new LastFilter(this);
            }
        }
    }
}
