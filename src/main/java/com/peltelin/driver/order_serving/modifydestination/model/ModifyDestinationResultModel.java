/*
 * Gson fills this from the destination-changed push, keyed by oid.
 */
package com.peltelin.driver.order_serving.modifydestination.model;

import java.io.Serializable;

/**
 * The passenger changed the order's destination: what the driver is told (spoken and shown).
 */
public class ModifyDestinationResultModel implements Serializable {

    public String oid;

    public String tts;

    public String toast;
}
