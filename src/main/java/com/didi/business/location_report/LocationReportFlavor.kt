/*
 * Reads location-reporting settings from A/B test experiments, falling back to fixed defaults when
 * an experiment is off. Each static companion method queries AbTestManager with a key from the
 * nested Apollo constants, and two of them also read an integer parameter. Two methods return a
 * constant zero, and one passes through the biz type from AppConfigProvider.
 */
package com.didi.business.location_report

import com.didi.sdk.business.api.AbTestManager
import com.didi.sdk.business.api.AppConfigProvider

class LocationReportFlavor {
    companion object LocationReportCompanion {
        const val actionUploadBasicCollectInfo = "HH_ACTION_UPLOAD_BASIC_COLLECT_INFO"

        const val actionUploadCollectInfo = "HH_ACTION_UPLOAD_COLLECT_INFO"

        @JvmStatic
        fun getPointCountForEachUpload(): Int {
            // When the test is missing or off, result is null and 500 is returned; an active test
            // with upload_max set to 200 yields 200.
            val result = AbTestManager.getInstance().getTest(Apollo.driverUploadLocationMaxNumber)
                .takeIf { it != null && it.isOn }
            val paramCount = result?.result?.getParam(Apollo.uploadMax, 500) //默认超过500个点上传
            return paramCount ?: 500
        }

        @JvmStatic
        fun getMaxLocAgeInSeconds(): Int {
            // When the experiment is off, result becomes null and the age falls back to
            // Int.MAX_VALUE, so loc_age_v2 is read only from an active test.
            val result = AbTestManager.getInstance().getTest(Apollo.hhdriverLocationReportValidate)
                .takeIf { it.isOn }
            val ageTime = result?.result?.getParam("loc_age_v2", Int.MAX_VALUE) ?: Int.MAX_VALUE
            return ageTime
        }

        @JvmStatic
        fun shouldAppendPhoneInBillInfo(): Boolean {
            val result = AbTestManager.getInstance().getTest(Apollo.hhdriverLocationReporterBillingNoPhone)
            // The experiment's on state is returned directly, with no parameter read.
            val isOn = result.isOn
            return isOn
        }

        @JvmStatic
        fun getCarLevel(): Int {
            return 0
        }

        @JvmStatic
        fun isCollectStatusFilterEnable(): Boolean {
            val result = AbTestManager.getInstance().getTest(Apollo.hhdriverCollectFilterSwitch)
            val filterEnable = result.isOn
            return filterEnable
        }

        @JvmStatic
        fun getStateExt(): Int {
            return 0
        }

        @JvmStatic
        fun getBizType(): Int? {
            // The return type is nullable, and bizType is passed through unchanged.
            return AppConfigProvider.getInstance().bizType
        }
    }

    /**
     * Holds the experiment and parameter keys; the internal ones are visible only inside this
     * module.
     */
    class Apollo {
        companion object ApolloCompanion {
            const val hhdriverLocationReportValidate = "hhdriver_location_report_validate"
            internal const val driverUploadLocationMaxNumber = "driver_upload_location_max_number"
            internal const val uploadMax = "upload_max"
            const val hhdriverLocationReporterBillingNoPhone = "hhdriver_location_reporter_billing_no_phone"
            const val hhdriverCollectFilterSwitch = "hhdriver_collect_filter_switch" //是否使用点状态过滤
        }
    }
}
