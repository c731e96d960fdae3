/*
 * Handles links clicked in the privacy agreement. A URL with the scheme "openbrowse" carries its
 * real target in the "uri" query parameter, which is opened with an ACTION_VIEW intent. The String
 * overload parses the URL and delegates to the Uri overload. A true result means the link was
 * consumed, and false leaves it to the caller.
 */
package com.peltelin.driver.other.privacy

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri
import com.didi.sdk.business.api.LogService

/**
 * 隐私协议中链接的处理
 */
object PrivacyProtocolManager {

    const val TAG = "PrivacyProtocolManager -> "

    fun log(msg: String) {
        LogService.getInstance().log(TAG, msg)
    }

    val webHandler: WebHandler by lazy {
        WebHandler()
    }

    class WebHandler {

        fun handleUrlLoading(context: Context, url: String?): Boolean {
            // A null url or one that fails to parse returns false.
            val uri = runCatching { url?.toUri() }.getOrElse { return false } ?: return false
            return handleUrlLoading(context, uri)
        }

        fun handleUrlLoading(context: Context, uri: Uri?): Boolean {
            if (uri?.scheme != "openbrowse") return false
            val jumpUrl = uri.getQueryParameter("uri")
            // Any other scheme, or a missing or blank uri parameter, returns false without side
            // effects.
            if (jumpUrl.isNullOrBlank()) return false

            log("handleUrlLoading url = $uri, jumpUrl = $jumpUrl")

            val jumpUri = runCatching { jumpUrl.toUri() }.getOrElse { return false }

            try {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(jumpUri)
                )
            } catch (e: ActivityNotFoundException) {
                log("no activity to open jumpUrl = $jumpUrl")
            }
            // Returns true even when no activity could open the target, since the openbrowse link
            // was still consumed.
            return true
        }
    }
}
