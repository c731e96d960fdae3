/*
 * Replaces the alpha byte of a packed ARGB color and keeps its RGB bits, with alpha given as a 0–1
 * fraction or a 0–255 int; both are clamped.
 */
package com.didi.sdk.tools.utils

class ColorUtil {
    companion object {
        @JvmStatic
        fun getColorWithAlpha(color: Int, alpha: Float): Int {
            // Truncates, so 0.5f gives 127; results outside 0..255 are clamped.
            var intAlpha = (alpha * 255.0f).toInt()
            intAlpha = Math.min(255, Math.max(0, intAlpha))
            return intAlpha shl 24 or (color and 0xFFFFFF)
        }

        @JvmStatic
        fun getColorWithAlphaInt(color: Int, alpha: Int): Int {
            return Math.min(255, Math.max(0, alpha)) shl 24 or (color and 0xFFFFFF)
        }
    }

    /**
     * Member extensions, so callers need a ColorUtil instance in scope.
     */
    fun Int.getWithAlpha(alpha: Float): Int {
        return getColorWithAlpha(this, alpha)
    }

    fun Int.getWithAlphaInt(alpha: Int): Int {
        return getColorWithAlphaInt(this, alpha)
    }
}
