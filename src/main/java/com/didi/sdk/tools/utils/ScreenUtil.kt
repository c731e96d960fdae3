/*
 * Reads screen metrics in pixels: status bar height, window width and height, and scaled density,
 * from system-wide resources or a given Context or Activity. Only the no-argument status bar
 * lookup caches its result in the companion field.
 */
package com.didi.sdk.tools.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect

class ScreenUtil private constructor() {

    companion object {
        /**
         * Cached status bar height; zero means not yet read, so a zero result from resources is
         * read again on every call.
         */
        private var sStatusBarHeight: Int = 0

        @JvmStatic
        fun getStatusBarHeight(): Int {
            if (sStatusBarHeight == 0) {
                val statusBarHeight = Resources.getSystem().getDimensionPixelSize(
                    com.android.internal.R.dimen.status_bar_height
                )
                sStatusBarHeight = statusBarHeight
                return statusBarHeight
            }
            return sStatusBarHeight
        }

        @JvmStatic
        fun getStatusBarHeight(activity: Activity): Int {
            val frame = Rect()
            // Not cached: the top edge of this window's visible frame gives the height on each
            // call.
            activity.window.decorView.getWindowVisibleDisplayFrame(frame)
            return frame.top
        }

        fun getWindowWidth(): Int {
            return Resources.getSystem().displayMetrics?.widthPixels ?: 0
        }

        fun getWindowWidth(context: Context): Int {
            return context.resources.displayMetrics.widthPixels
        }

        fun getWindowHeight(): Int {
            return Resources.getSystem().displayMetrics?.heightPixels ?: 0
        }

        fun getWindowHeight(context: Context): Int {
            return context.resources.displayMetrics.heightPixels
        }

        // 无法取得DisplayMetrics时返回1
        fun getScreenDensity(): Any {
            // Callers get a Float or an Int, so they must check the type before using it.
            return Resources.getSystem().displayMetrics?.scaledDensity ?: 1
        }

        fun getScreenDensity(context: Context): Float {
            return Resources.getSystem().displayMetrics.scaledDensity
        }

    }
}
