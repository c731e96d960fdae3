/*
 * Stand-in for the TPush SDK (the push connection): told when the connection goes online or
 * offline.
 */
package com.didi.sdk.tpush;

public interface IConnectionRspListener {

    void onConnection(boolean connected);
}
