package com.didi.sdk.business.broadorder.model;

import java.io.Serializable;

/**
 * The server's reply with the card of a next (serial) order.
 */
public class NOrderCardResponse {

    public int errno;
    public String errmsg;
    public BroadOrderCard data;

    /**
     * The card's content as the server sends it, handed on to the serial order card.
     */
    public static class BroadOrderCard implements Serializable {
        public String oid;
        public String title;
    }
}
