package com.didi.sdk.business.orderselector.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Why the hall is closed to the driver now (the time fence), as the server sends it.
 */
class OrderSelectorDisableInfo : Serializable {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("content")
    var content: String? = null
}
