package com.didi.sdk.tools.utils

import android.text.SpannableString
import kotlin.jvm.functions.Function3

/**
 * Holds one color; each invocation forwards the caller's span and range unchanged to
 * applyHighLightStyle.
 */
internal class TextUtilCompanionApplyTargetTxtHighLightStyle1(private val color: Int) : Function3<SpannableString, Int, Int, SpannableString> {

    override fun invoke(srcSpanNoEmpty: SpannableString, startIndex: Int, endIndex: Int): SpannableString {
        return srcSpanNoEmpty.applyHighLightStyle(startIndex, endIndex, color)
    }

}
