/*
 * One const value in seconds, so each use reads the constant itself and not a stored field.
 */
package com.didi.sdk.business.orderselector.time

/**
 * The seconds to take off the server's time left of a closed hall before the block page counts
 * down. Nothing in the app measures a correction, so it is 0.
 */
object TimeFenceOffset {
    const val offset: Long = 0
}
