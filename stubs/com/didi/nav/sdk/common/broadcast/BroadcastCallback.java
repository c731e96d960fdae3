/*
 * Stand-in for the navigation SDK's voice broadcast callback: told when a prompt it handed the
 * broadcast provider has been said (or could not be).
 */
package com.didi.nav.sdk.common.broadcast;

public interface BroadcastCallback {

    void onFinish(boolean success);
}
