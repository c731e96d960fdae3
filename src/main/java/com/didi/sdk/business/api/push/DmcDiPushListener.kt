/*
 * Service-provider contract for Dmc push listeners: each declares the message types it wants and
 * receives typed DmcMessage payloads, and may throw.
 */
package com.didi.sdk.business.api.push

import com.didi.sdk.business.api.dmc.message.DmcMessage
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface

/**
 * @desc: 本接口专供Dmc使用，公共模块请用 CommonDiPushListener
 */
@ServiceProviderInterface
interface DmcDiPushListener<T> {
    /**
     * 声明自己所关注的消息类型。
     */
    val targetMsgTypes: IntArray

    @Throws(Throwable::class)
    fun onReceived(dmcMsg: DmcMessage<T>)
}
