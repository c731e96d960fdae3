package com.didi.sdk.tools.utils

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import com.didi.sdk.tools.utils.span.TextSizeSpan

/**
 * 判空
 */

fun CharSequence?.isNullOrEmpty(): Boolean {
    return TextUtil.isEmpty(this)
}

/**
 * 相对大小，取值基于默认字号的百分比
 * @param startIndex SpannableString 开始索引
 * @param endIndex SpannableString 结束索引
 * @param scale 缩放比例
 */
fun SpannableString.applyScaleStyle(startIndex: Int, endIndex: Int, scale: Float): SpannableString {
    // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at startIndex take the scale, text inserted at
    // endIndex not. scale 1.5 renders the range at 150% of the default size.
    setSpan(
        RelativeSizeSpan(scale),
        startIndex,
        endIndex,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    // Returns the same instance so styles can be chained over one string.
    return this
}

/**
 * 绝对大小
 * @param startIndex SpannableString 开始索引
 * @param endIndex SpannableString 结束索引
 * @param symbolFontSize 字号
 * @param isDp 字号是否以dp为单位
 */
fun SpannableString.applyFontSizeStyle(
    startIndex: Int,
    endIndex: Int,
    symbolFontSize: Int,
    isDp: Boolean = false
): SpannableString {
    // isDp false treats symbolFontSize as px; with true, 14 means 14dp, scaled by screen density.
    setSpan(
        AbsoluteSizeSpan(symbolFontSize, isDp),
        startIndex,
        endIndex,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return this
}

/**
 * 粗体
 * @param startIndex SpannableString 开始索引
 * @param endIndex SpannableString 结束索引
 */
fun SpannableString.applyBoldStyle(startIndex: Int, endIndex: Int): SpannableString {
    setSpan(
        StyleSpan(Typeface.BOLD),
        startIndex,
        endIndex,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return this
}

/**
 * 垂直居中
 * @param startIndex SpannableString 开始索引
 * @param endIndex SpannableString 结束索引
 * @param symbolFontSizeInPx 字号，单位px
 */
fun SpannableString.applyVerticalCenterAlignStyle(
    startIndex: Int,
    endIndex: Int,
    symbolFontSizeInPx: Float
): SpannableString {
    // Styles startIndex until endIndex, exclusive; indexes outside the string make setSpan throw.
    setSpan(
        TextSizeSpan(symbolFontSizeInPx),
        startIndex,
        endIndex,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return this
}

/**
 * 高亮
 * @param startIndex SpannableString 开始索引
 * @param endIndex SpannableString 结束索引
 * @param color 颜色值
 */
fun SpannableString.applyHighLightStyle(
    startIndex: Int,
    endIndex: Int,
    color: Int
): SpannableString {
    // color is a packed ARGB int, so a value with zero alpha draws the range invisible.
    setSpan(
        ForegroundColorSpan(color),
        startIndex,
        endIndex,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return this
}
