/*
 * Stand-in for the DPush SDK (the client of the back end's push server): a listener of the
 * messages of one type that the push connection delivers.
 */
package com.didi.sdk.dpush;

public interface DPushListener {

    int getMsgType();

    void onReceive(int msgType, byte[] data);
}
