/*
 * Reports a failure with a numeric code, the channel as a String rather than an int id, and a
 * message.
 */
package com.didi.payment.sign.sdk.open.callback;

public interface ErrorCallback {
    void onError(int code, String channel, String msg);
}
