/*
 * Styles the first occurrence of a part in a SpannableString in place, through span helpers from
 * TextSpanKtKt. Both methods find the range with indexOf, and they leave the text untouched when
 * the part is empty or absent.
 */
package com.didi.sdk.tools.utils;

import android.text.SpannableString;

/**
 * Styling of parts of a text, by the part's first occurrence (the spans are TextSpanKt's).
 */
public final class TextUtils {

    private TextUtils() {
    }

    /**
     * Sets the text's first occurrence of {@code part} in bold.
     */
    public static void highlight(SpannableString text, String part) {
        int start = indexOf(text, part);
        if (start >= 0) {
            // For "Pay 30 now" and part "30", start is 4 and the styled range is 4 to 6.
            TextSpanKtKt.applyBoldStyle(text, start, start + part.length());
        }
    }

    /**
     * Sets the text's first occurrence of {@code part} in the given size (pixels).
     */
    public static void applySpan(SpannableString text, String part, int sizePx) {
        int start = indexOf(text, part);
        if (start >= 0) {
            TextSpanKtKt.applyFontSizeStyle(text, start, start + part.length(), sizePx, false);
        }
    }

    private static int indexOf(SpannableString text, String part) {
        // Searches the text's plain string, so spans already on it do not affect the match.
        return StringUtils.isEmpty(part) ? -1 : text.toString().indexOf(part);
    }
}
