package com.didi.sdk.business.location_report

class LocationReportConstants {
    companion object {
        /*
    * Request code, request order track
    * */
        const val REQ_UP_ORDR_TRACK = Integer.MAX_VALUE
        /*
    * Request code, upload basic information
    * */
        const val REQ_UP_BASIC_INFO = 500
        /*
  存储2个参数
  */
        const val PARAMS_OID = "params_oid"
        const val PARAM_COLLECT_INFO = "param_collect_info"
        /**
         * Uploading stops once more than 12 points have been sent.
         */
        const val DEFAULT_UPLOAD_LOCATION_MAX_NUMBER = 12 // 默认上传超过12个点后就不再上传;
        /*
  默认上传单个位置信息的有效时间（后台没有下发的情况下）
  */
        const val DEFAULT_MAX_LOC_AGE = 10 // 默认上传单个位置信息的有效时间（后台没有下发的情况下）
    }

}
