/*
 * Holds null-safe string checks and helpers that colour text, either as spans on a SpannableString
 * or as an HTML font tag.
 */
package com.didi.sdk.tools.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * String checks and styling.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * The content in the given colour (such as "#46648C").
     */
    public static CharSequence highlight(String content, String color) {
        // Null or empty content comes back unchanged, and the colour is then never parsed.
        if (isEmpty(content)) {
            return content;
        }
        SpannableString text = new SpannableString(content);
        // Color.parseColor throws IllegalArgumentException for an unknown colour string; the span
        // covers the whole text.
        text.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The text as HTML in the given colour (such as "#CCFFFFFF"); the text may hold HTML itself.
     */
    public static String applyColor(String text, String color) {
        // Neither argument is escaped, and a null text becomes the word null.
        return "<font color=\"" + color + "\">" + text + "</font>";
    }

    /**
     * The text with its part {@code sub} (its last occurrence) in the given colour and relative size.
     */
    public static CharSequence highlightSubText(String content, String sub, int color, float relativeSize) {
        // An empty or null sub gives -1 and leaves content unstyled. For "12 of 12" with sub "12",
        // start is 6 and both spans cover 6 to 8. A null content with a non-empty sub throws
        // NullPointerException.
        int start = isEmpty(sub) ? -1 : content.lastIndexOf(sub);
        if (start < 0) {
            return content;
        }
        SpannableString text = new SpannableString(content);
        text.setSpan(new ForegroundColorSpan(color), start, start + sub.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new android.text.style.RelativeSizeSpan(relativeSize), start, start + sub.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
