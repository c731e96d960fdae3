/*
 * Names the argument Bundle key under which popup banner pages store their data.
 */
package com.peltelin.driver.home.banner.internal.popupwebview

internal const val KEY_DATA = "key_data"
