/*
 * Carries the closed hall's reply. Gson fills it from JSON, and Parcelable lets a page pass it in
 * a Bundle or Intent. The parcel holds the two strings and openStatus directly, and the two nested
 * objects through Java serialization, which is why those are Serializable as well.
 */
package com.didi.sdk.business.orderselector.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Why the hall is closed to the driver now (the time fence), as the server sends it.
 */
class OrderSelectorDisableInfo : Serializable, Parcelable {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("content")
    var content: String? = null

    /** Whether the hall is open to the driver ([com.didi.sdk.business.orderselector.constants.OpenStatus]). */
    @SerializedName("open_status")
    var openStatus: Int = 0

    @SerializedName("header_info")
    var headerInfo: HeaderInfo? = null

    /** What the driver gains in the hall, shown while it is closed. */
    @SerializedName("advantages")
    var advantages: AdvantageInfo? = null

    /** The closed time: how long until the hall opens to the driver. */
    class HeaderInfo : Serializable {
        @SerializedName("time_left")
        var timeLeftInSeconds: Long = 0
    }

    class AdvantageInfo : Serializable {
        @SerializedName("title")
        var title: String? = null

        @SerializedName("items")
        var items: List<Item>? = null

        class Item : Serializable {
            @SerializedName("title")
            var title: String? = null

            @SerializedName("content")
            var content: String? = null
        }
    }

    /**
     * Written in the same order createFromParcel reads: title, content, openStatus, header,
     * advantages. A new field must go in at the same place in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(content)
        dest.writeInt(openStatus)
        dest.writeSerializable(headerInfo)
        dest.writeSerializable(advantages)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderSelectorDisableInfo> {
            override fun createFromParcel(source: Parcel) = OrderSelectorDisableInfo().apply {
                title = source.readString()
                content = source.readString()
                openStatus = source.readInt()
                // A null written with writeSerializable reads back as null, so a missing header or
                // advantages stays missing.
                headerInfo = source.readSerializable() as HeaderInfo?
                advantages = source.readSerializable() as AdvantageInfo?
            }

            override fun newArray(size: Int) = arrayOfNulls<OrderSelectorDisableInfo>(size)
        }
    }
}
