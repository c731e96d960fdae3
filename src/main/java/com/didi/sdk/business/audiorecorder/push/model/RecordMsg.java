/*
 * Holds a record push: the order's id and its driver_audio_status value.
 */
package com.didi.sdk.business.audiorecorder.push.model;

/**
 * The DMC record command (90001): start (1) or stop (0) recording for an order.
 */
public class RecordMsg {

    public String orderId;

    public int driver_audio_status;
}
