/*
 * Turns strings into unwrapped, URL-safe Base64 of their UTF-8 bytes and back, for keys and values
 * kept by the key-value stores. encode and encodeValue write that form and decodeValue reads it. A
 * stored value decodes only if it was written the same way.
 */
package com.didi.sdk.tools.utils

import android.util.Base64

/**
 * Encodes the keys and values that the key-value stores keep on disk, so that they are not
 * stored as plain text.
 */
object KeyValueCodec {

    /**
     * URL-safe uses - and _ in place of + and /, and NO_WRAP keeps the result on one line; padding
     * stays, so "ab" encodes to "YWI=".
     */
    private const val FLAGS = Base64.NO_WRAP or Base64.URL_SAFE

    /**
     * The key must not be null: the !! throws NullPointerException.
     */
    @JvmStatic
    fun encode(key: String?): String = Base64.encodeToString(key!!.toByteArray(Charsets.UTF_8), FLAGS)

    @JvmStatic
    fun encodeValue(content: String?): String? =
        content?.let { Base64.encodeToString(it.toByteArray(Charsets.UTF_8), FLAGS) }

    /**
     * A value that is not in encoded form decodes to null.
     */
    @JvmStatic
    fun decodeValue(content: String?): String? = try {
        // Null content passes through as null, and malformed Base64 makes decode throw
        // IllegalArgumentException, which is caught below; bytes that are not valid UTF-8 become
        // replacement characters rather than failing.
        content?.let { String(Base64.decode(it, FLAGS), Charsets.UTF_8) }
    } catch (e: IllegalArgumentException) {
        null
    }
}
