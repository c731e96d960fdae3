package com.didi.sdk.business.orderselector.model

import android.text.TextUtils
import com.didi.sdk.tools.utils.ReflectUtils
import com.didi.sdk.view.picker.PickerString
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderSelectorSortType(
    @SerializedName("type")
    var value: Int = 0,
    @SerializedName("name")
    var name: String = "",
    var index: Int = 0
) : PickerString(name), Serializable {

    /**
     * Sets the picker's display text only when it is empty, then stores the index; returns this
     * same instance so calls can be chained.
     */
    fun resolve(index: Int): OrderSelectorSortType {
        // Picker data may be missing (e.g. after deserialization), so set it from the name
        if (TextUtils.isEmpty(displayName)){
            // Writes the superclass field by its string name, so renaming "mData" breaks this
            // silently.
            ReflectUtils.setFieldValue(this, "mData", name)
        }
        this.index = index
        return this
    }
}
