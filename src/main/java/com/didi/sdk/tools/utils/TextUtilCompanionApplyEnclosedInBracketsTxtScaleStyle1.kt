/*
 * Holds one scale factor and applies applyScaleStyle to each range it is invoked with.
 */
package com.didi.sdk.tools.utils

import android.text.SpannableString
import kotlin.jvm.functions.Function3

internal class TextUtilCompanionApplyEnclosedInBracketsTxtScaleStyle1(private val symbolScale: Float) : Function3<SpannableString, Int, Int, SpannableString> {

    override fun invoke(srcSpanNoEmpty: SpannableString, startIndex: Int, endIndex: Int): SpannableString {
        // symbolScale is immutable, so repeated calls use the same factor.
        return srcSpanNoEmpty.applyScaleStyle(startIndex, endIndex, symbolScale)
    }

}
