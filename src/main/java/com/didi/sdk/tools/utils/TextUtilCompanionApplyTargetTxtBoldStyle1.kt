/*
 * A stateless singleton function that bolds the requested range by calling the applyBoldStyle
 * extension on the span.
 */
package com.didi.sdk.tools.utils

import android.text.SpannableString
import kotlin.jvm.functions.Function3

internal object TextUtilCompanionApplyTargetTxtBoldStyle1 : Function3<SpannableString, Int, Int, SpannableString> {

    override fun invoke(srcSpanNoEmpty: SpannableString, startIndex: Int, endIndex: Int): SpannableString {
        return srcSpanNoEmpty.applyBoldStyle(startIndex, endIndex)
    }

}
