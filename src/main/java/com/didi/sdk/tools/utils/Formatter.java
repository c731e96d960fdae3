/*
 * Formats text for a locale without any format arguments, and returns the text as given when
 * formatting throws.
 */
package com.didi.sdk.tools.utils;

import java.util.Locale;

/**
 * Text laid out for a locale.
 */
public final class Formatter {

    private Formatter() {
    }

    /**
     * The text with its format specifiers (numbers, dates) filled in the locale's way; text that
     * is no format comes back as it is.
     */
    public static String format(String text, Locale locale) {
        try {
            // With no arguments, a specifier such as %d throws and the whole text comes back
            // unchanged, while %% still becomes %.
            return String.format(locale, text);
        } catch (java.util.IllegalFormatException e) {
            return text;
        }
    }
}
