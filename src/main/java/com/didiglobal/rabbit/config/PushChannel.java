/*
 * A push message channel: callers send a business payload with send, receive replies through a
 * registered ResponseCallback, and query connection state. EMPTY is an inert default that reports
 * type zero, not connected and not closed, and returns zero from send without sending anything.
 */
package com.didiglobal.rabbit.config;

import com.didiglobal.rabbit.trans.pb.PushMsg;

public interface PushChannel {

    PushChannel EMPTY = new PushChannel() {
        @Override
        public int getType() {
            return 0;
        }

        @Override
        public boolean isClosed() {
            return false;
        }

        @Override
        public int send(int bizType, byte[] identify, int flag, byte[] bizBodyData, boolean requireAckMsg) {
            return 0;
        }

        @Override
        public void setResponseCallback(ResponseCallback responseCallback) {

        }

        @Override
        public boolean isConnected() {
            return false;
        }
    };

    int getType();

    boolean isClosed();

    int send(int bizType, byte[] identify, int flag, byte[] bizBodyData, boolean requireAckMsg);

    void setResponseCallback(ResponseCallback responseCallback);

    boolean isConnected();

    interface ResponseCallback {
        void response(int code, int bizType, byte[] topic, PushMsg pushMsg);
    }
}
