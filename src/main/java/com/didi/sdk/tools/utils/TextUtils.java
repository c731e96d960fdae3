package com.didi.sdk.tools.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

/**
 * Styling of parts of a text.
 */
public final class TextUtils {

    private TextUtils() {
    }

    /**
     * Sets the text's first occurrence of {@code part} in bold.
     */
    public static void highlight(Spannable text, String part) {
        setSpan(text, part, new StyleSpan(Typeface.BOLD));
    }

    /**
     * Sets the text's first occurrence of {@code part} in the given size (pixels).
     */
    public static void applySpan(Spannable text, String part, int sizePx) {
        setSpan(text, part, new AbsoluteSizeSpan(sizePx));
    }

    private static void setSpan(Spannable text, String part, Object span) {
        int start = StringUtils.isEmpty(part) ? -1 : text.toString().indexOf(part);
        if (start >= 0) {
            text.setSpan(span, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
