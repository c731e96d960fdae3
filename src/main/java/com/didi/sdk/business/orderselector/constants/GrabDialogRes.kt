package com.didi.sdk.business.orderselector.constants

/**
 * A step of the grab's waiting dialog: its text (a string resource), its picture's address (none:
 * no picture) and how long it shows, in milliseconds.
 */
class GrabDialogRes(val text: Int, val imageUrl: String?, val duration: Long)
