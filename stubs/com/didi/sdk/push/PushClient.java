/*
 * Stand-in for the push SDK's client: its options (the push session's token is the driver's
 * sign-in ticket) and the hand-over of each received message to the PushReceiveListeners whose
 * key is the message's type. The listeners are the ones the registry binds to
 * com.didi.sdk.push.PushReceiveListener; TPushManager hands it what the server pushes.
 */
package com.didi.sdk.push;

import com.didi.sdk.foundation.passport.PassportManager;
import com.didichuxing.foundation.registry.ServiceLoader;

public final class PushClient {

    private static PushClient client;

    private PushClient() {
    }

    public static synchronized PushClient getClient() {
        if (client == null) {
            client = new PushClient();
        }
        return client;
    }

    public Option getOption() {
        return new Option(PassportManager.getToken());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void receive(int msgType, byte[] data) {
        for (PushReceiveListener listener : ServiceLoader.load(PushReceiveListener.class)) {
            if (!(listener instanceof PushKey) || ((PushKey) listener).generateKey()
                    == PushKey.Creator.createPushMsgKey(msgType).generateKey()) {
                listener.onReceive(new ByteArrayPushResponse(msgType, data));
            }
        }
    }

    public static final class Option {

        private final String token;

        Option(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }
}
