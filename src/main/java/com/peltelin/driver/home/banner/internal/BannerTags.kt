/*
 * Declares a file-private string tag for a popup fragment.
 */
package com.peltelin.driver.home.banner.internal

private const val TAG_FRAGMENT = "PopupFragment"
