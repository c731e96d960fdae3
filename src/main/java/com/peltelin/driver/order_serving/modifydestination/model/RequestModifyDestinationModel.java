/*
 * Gson fills this from the push asking the driver to confirm a destination change, keyed by oid.
 */
package com.peltelin.driver.order_serving.modifydestination.model;

import java.io.Serializable;

/**
 * The passenger asks to change the order's destination: what the driver is told.
 */
public class RequestModifyDestinationModel implements Serializable {

    public String oid;

    public String tts;
}
