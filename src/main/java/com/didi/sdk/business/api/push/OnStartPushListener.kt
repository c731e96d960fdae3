/*
 * Service-provider callback invoked when push starts, receiving the isOffline flag.
 */
package com.didi.sdk.business.api.push

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface

@ServiceProviderInterface
interface OnStartPushListener {

    /**
     * 启动push
     */
    fun onStartPush(isOffline: Boolean)
}
