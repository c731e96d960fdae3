/*
 * Receives third-party push messages as JSON strings, on arrival and on click.
 */
package com.didi.sdk.foundation.push.thirdparty

/**
 * Listener for third-party push messages
 */
@com.didichuxing.foundation.registry.annotation.ServiceInterface
interface ThirdPartyPushListener {
    fun onReceived(msgJsonStr: String): Boolean
    fun onClick(msgJsonStr: String)
}
