/*
 * Holds the card reply: its errno and the order under data, as a whole BroadOrder.
 */
package com.didi.sdk.business.broadorder.model;

import java.io.Serializable;

/**
 * The server's reply with the card of an order (a next serial order, a top-speed order): the
 * order as the card shows it.
 */
public class NOrderCardResponse implements Serializable {

    public int errno;
    public BroadOrder data;
}
