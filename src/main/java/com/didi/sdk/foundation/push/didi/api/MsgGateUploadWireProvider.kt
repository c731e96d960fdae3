/*
 * Supplies a Wire instance as a function object; each call constructs a new one.
 */
package com.didi.sdk.foundation.push.didi.api

import com.squareup.wire.Wire

internal object MsgGateUploadWireProvider : () -> Wire {
    override fun invoke(): Wire {
        return createWire()
    }

    fun createWire(): Wire {
        return Wire()
    }
}
