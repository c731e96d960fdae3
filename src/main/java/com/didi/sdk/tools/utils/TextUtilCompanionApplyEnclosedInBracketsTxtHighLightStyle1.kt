/*
 * Captures one color and, when invoked with a span and range, applies applyHighLightStyle to that
 * range.
 */
package com.didi.sdk.tools.utils

import android.text.SpannableString
import kotlin.jvm.functions.Function3

internal class TextUtilCompanionApplyEnclosedInBracketsTxtHighLightStyle1(private val color: Int) : Function3<SpannableString, Int, Int, SpannableString> {

    override fun invoke(srcSpanNoEmpty: SpannableString, startIndex: Int, endIndex: Int): SpannableString {
        // Whatever span applyHighLightStyle returns is handed back unchanged.
        return srcSpanNoEmpty.applyHighLightStyle(startIndex, endIndex, color)
    }

}
