/*
 * Stand-in for the push SDK's receive listener: told of each message of its key's type.
 */
package com.didi.sdk.push;

public interface PushReceiveListener<T> {

    void onReceive(T response);
}
