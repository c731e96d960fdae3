/*
 * Stand-in for the TPush SDK: the SDK's name of the connection listener.
 */
package com.didi.sdk.tpush;

public interface TPushListener extends IConnectionRspListener {
}
