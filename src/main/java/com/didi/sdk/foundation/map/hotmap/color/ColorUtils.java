/*
 * Turns the server's colour text into an ARGB int with a chosen alpha.
 */
package com.didi.sdk.foundation.map.hotmap.color;

import android.graphics.Color;

/**
 * Colours the server sends as text.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * The colour ("#RRGGBB" or "#AARRGGBB") with its alpha set to the fraction (0 to 1); a colour
     * that cannot be read is transparent.
     */
    public static int withAlpha(String color, float alpha) {
        int parsed;
        try {
            parsed = Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
        // The fraction replaces the colour's own alpha: "#FF0000" at 0.5 gives round(127.5) = 128,
        // so 0x80FF0000. Keep the fraction within 0 to 1, because 2 gives 510, whose top bit is
        // lost in the shift.
        return (Math.round(alpha * 255) << 24) | (parsed & 0x00FFFFFF);
    }
}
