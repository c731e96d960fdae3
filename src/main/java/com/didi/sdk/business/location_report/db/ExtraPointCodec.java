/*
 * Converts between a string and its UTF-8 bytes in both directions and passes null through
 * unchanged, so a round trip returns the same text.
 */
package com.didi.sdk.business.location_report.db;

import java.nio.charset.StandardCharsets;

/**
 * Stores a track point's map extra data (text) as a blob.
 */
final class ExtraPointCodec {

    private ExtraPointCodec() {
    }

    static byte[] toBytes(String extraPoint) {
        return extraPoint == null ? null : extraPoint.getBytes(StandardCharsets.UTF_8);
    }

    static String fromBytes(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
}
