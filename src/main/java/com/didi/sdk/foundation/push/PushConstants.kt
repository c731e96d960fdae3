/*
 * Holds push connection constants: the toggle key for the connection timeout, action strings for
 * link online and offline states, and the default host and port.
 */
package com.didi.sdk.foundation.push

internal class PushConstants {

    internal class ApolloToggles {
        companion object {
            const val KFDRIVER_PUSH_CONN_TIMEOUT = "kfdriver_sdk_push_conn_timeout"
        }
    }

    companion object {
        /* actions for push connection states*/
        const val ACTION_PUSH_CONNECTED = "action_link_state_online"
        const val ACTION_LINK_STATE_OFFLINE = "action_link_state_offline"

        const val DEFAULT_PUSH_HOST = "push.service.example"
        const val DEFAULT_PUSH_PORT = 25443
    }
}
