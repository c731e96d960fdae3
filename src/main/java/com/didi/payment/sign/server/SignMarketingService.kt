/*
 * Declares the RPC endpoint for the free-pay info path, which the view model calls for both
 * marketing content and sign-success dialog data. Parameters are serialized with Gson, and the
 * callback is delivered on the main thread.
 */
package com.didi.payment.sign.server

import com.didichuxing.foundation.codec.StringDeserializer
import com.didichuxing.foundation.gson.GsonSerializer
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.annotation.Deserialization
import com.didichuxing.foundation.rpc.annotation.Path
import com.didichuxing.foundation.rpc.annotation.QueryParameter
import com.didichuxing.foundation.rpc.annotation.Serialization
import com.didichuxing.foundation.rpc.annotation.TargetThread
import com.didichuxing.foundation.rpc.annotation.ThreadType

interface SignMarketingService : RpcService {

    /**
     * The reply stays a raw String, so each caller can parse it into its own bean type.
     */
    @Deserialization(StringDeserializer::class)
    @Serialization(GsonSerializer::class)
    @Path("/freepay/info")
    fun getSignMarketingData(
        @QueryParameter("") params: Map<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<String>
    )
}
