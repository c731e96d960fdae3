/*
 * Service-provider contract for push listeners that declare one message type and handle its raw
 * string payload.
 */
package com.didi.sdk.business.api.push

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface

@ServiceProviderInterface
interface CommonDiPushListener {

    fun getTargetMsgType() : Int

    @Throws(Throwable::class)
    fun onReceived(msg: String?)

}
