/*
 * Holds a pixel font size and passes it, with each span and range, to
 * TextSpanStyles.setVerticalCenterAlignStyle.
 */
package com.didi.sdk.tools.utils

import android.text.SpannableString
import kotlin.jvm.functions.Function3

internal class TextUtilCompanionApplyTargetTxtVerticalCenterAlignStyle2(private val symbolFontSizeInPx: Float) : Function3<SpannableString, Int, Int, SpannableString> {

    override fun invoke(srcSpanNoEmpty: SpannableString, startIndex: Int, endIndex: Int): SpannableString {
        // No unit conversion happens before the call.
        return TextSpanStyles.setVerticalCenterAlignStyle(srcSpanNoEmpty, startIndex, endIndex, symbolFontSizeInPx)
    }

}
