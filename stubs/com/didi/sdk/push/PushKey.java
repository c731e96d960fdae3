/*
 * Stand-in for the push SDK's listener key: the message type a PushReceiveListener takes.
 */
package com.didi.sdk.push;

public interface PushKey {

    long generateKey();

    final class Creator {

        private Creator() {
        }

        /** The key of the messages of this type. */
        public static PushKey createPushMsgKey(final int msgType) {
            return () -> msgType;
        }
    }
}
