/*
 * Stateless singleton that bolds a range by passing the span and bounds to
 * TextSpanStyles.setBoldStyle rather than an extension.
 */
package com.didi.sdk.tools.utils

import android.text.SpannableString
import kotlin.jvm.functions.Function3

internal object TextUtilCompanionApplyTargetTxtBoldStyle2 : Function3<SpannableString, Int, Int, SpannableString> {

    override fun invoke(srcSpanNoEmpty: SpannableString, startIndex: Int, endIndex: Int): SpannableString {
        return TextSpanStyles.setBoldStyle(srcSpanNoEmpty, startIndex, endIndex)
    }

}
