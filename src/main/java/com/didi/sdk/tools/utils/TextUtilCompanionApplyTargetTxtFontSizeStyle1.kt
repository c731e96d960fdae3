package com.didi.sdk.tools.utils

import android.text.SpannableString
import kotlin.jvm.functions.Function3

/**
 * Same delegation as the bracket font-size styler; isDp selects how applyFontSizeStyle interprets
 * symbolFontSize.
 */
internal class TextUtilCompanionApplyTargetTxtFontSizeStyle1(private val symbolFontSize: Int, private val isDp: Boolean) : Function3<SpannableString, Int, Int, SpannableString> {

    override fun invoke(srcSpanNoEmpty: SpannableString, startIndex: Int, endIndex: Int): SpannableString {
        return srcSpanNoEmpty.applyFontSizeStyle(startIndex, endIndex, symbolFontSize, isDp)
    }

}
