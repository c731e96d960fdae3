package com.didi.sdk.tools.utils

import android.text.SpannableString
import kotlin.jvm.functions.Function3

/**
 * Holds one scale factor; the span and bounds pass straight through to applyScaleStyle.
 */
internal class TextUtilCompanionApplyTargetTxtScaleStyle1(private val symbolScale: Float) : Function3<SpannableString, Int, Int, SpannableString> {

    override fun invoke(srcSpanNoEmpty: SpannableString, startIndex: Int, endIndex: Int): SpannableString {
        return srcSpanNoEmpty.applyScaleStyle(startIndex, endIndex, symbolScale)
    }

}
