package com.didi.sdk.tools.utils

import android.text.SpannableString
import kotlin.jvm.functions.Function3

/**
 * Fixed font size for a matched range; isDp decides whether symbolFontSize is read as dp or
 * another unit inside applyFontSizeStyle.
 */
internal class TextUtilCompanionApplyEnclosedInBracketsTxtFontSizeStyle1(private val symbolFontSize: Int, private val isDp: Boolean) : Function3<SpannableString, Int, Int, SpannableString> {

    override fun invoke(srcSpanNoEmpty: SpannableString, startIndex: Int, endIndex: Int): SpannableString {
        return srcSpanNoEmpty.applyFontSizeStyle(startIndex, endIndex, symbolFontSize, isDp)
    }

}
