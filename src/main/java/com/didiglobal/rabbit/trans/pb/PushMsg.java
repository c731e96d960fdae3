/*
 * Wraps one push-channel message's payload bytes in a final field the constructor sets once.
 */
package com.didiglobal.rabbit.trans.pb;

/**
 * A message that came in on the push channel, as the channel hands it to rabbit: the bytes of
 * its payload (for Trans, a TransHttpRsp).
 */
public final class PushMsg {

    public final byte[] data;

    public PushMsg(byte[] data) {
        this.data = data;
    }
}
