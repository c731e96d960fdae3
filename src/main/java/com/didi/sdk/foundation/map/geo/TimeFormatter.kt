/*
 * Formats a second count as localized minutes and leftover seconds, using a string resource
 * fetched from the context held by ContextProviderService.
 */
package com.didi.sdk.foundation.map.geo

import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.foundation.map.R
import java.util.concurrent.TimeUnit

/**
 * 显示时间格式化工具类
 */
@Suppress("DEPRECATION")
object TimeFormatter {
    /**
     * 将秒转换成分秒
     * @param timeUnitSecond
     * 秒
     */
    @JvmStatic
    fun formatSeconds(timeUnitSecond: Long): String{
        // Negative input is clamped to 0, so the result never shows negative time.
        val seconds: Long = if (timeUnitSecond >= 0) {
            timeUnitSecond
        } else {
            0
        }
        val mSeconds = seconds
        val mMinutes = TimeUnit.SECONDS.toMinutes(seconds)
        // The resource must take two longs, minutes then remaining seconds; for example, 125 gives
        // 2 and 5.
        val format = ContextProviderService.getInstance().context.getString(R.string.common_txt_minute_second)
        return String.format(
            format, mMinutes,
            mSeconds - TimeUnit.MINUTES.toSeconds(mMinutes)
        )
    }
}
