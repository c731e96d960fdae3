package com.didi.sdk.tools.utils

import android.text.SpannableString
import kotlin.jvm.functions.Function3

/**
 * The size is already in pixels, so no dp conversion happens here before
 * applyVerticalCenterAlignStyle.
 */
internal class TextUtilCompanionApplyTargetTxtVerticalCenterAlignStyle1(private val symbolFontSizeInPx: Float) : Function3<SpannableString, Int, Int, SpannableString> {

    override fun invoke(srcSpanNoEmpty: SpannableString, startIndex: Int, endIndex: Int): SpannableString {
        return srcSpanNoEmpty.applyVerticalCenterAlignStyle(startIndex, endIndex, symbolFontSizeInPx)
    }

}
