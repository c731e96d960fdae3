package com.didi.sdk.foundation.push.didi.listener.base

import com.didichuxing.foundation.registry.annotation.ServiceInterface

/**
 * A push listener that modules bind as a service; the push centre registers each one found.
 */
@ServiceInterface
interface DiPushListener
