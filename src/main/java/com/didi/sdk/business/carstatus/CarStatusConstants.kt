/*
 * Groups the integer codes used by the car-status flow: response codes in a nested holder and one
 * face-verify business code.
 */
package com.didi.sdk.business.carstatus

class CarStatusConstants {
    class RespCode {
        companion object {
            /**
             * Failure codes run in order from -1000 down to -1011 with no gaps, so each value here
             * is unique.
             */
            const val RESPONSE_START_OFF_ERR_NEED_RECORD_PERMIS = -1000
            const val RESPONSE_DRIVER_PREPARATION = -1001 //车师傅服务认证中

            const val RESPONSE_END_OFF_INTERVENE = -1002 //end off 被人工拦截
            const val RESPONSE_FACE_VERIFY = -1003 //face verify
            const val RESPONSE_START_OFF_OCCUPY_ERROR = -1004 //占用
            const val RESPONSE_START_OFF_INTERVENE = -1005 //被人工拦截
            const val RESPONSE_NEED_VERIFY_ID_CARD = -1006 //需要认证身份证
            const val RESPONSE_GRAB_ORDER_NUM_IS_ZERO = -1007 //接单数为0
            const val RESPONSE_START_OFF_ERROR = -1008
            const val RESPONSE_OFFLINE_RED_ENVELOPE_ERROR = -1009 //收车红包错误
            const val RESPONSE_ACCOUNT_BANNED = -1010 //账户被封
            const val RESPONSE_START_OFF_ERR_NEED_CONFIRM_PROTOCOL = -1011 //需要弹出录音权限协议

            /**
             * Unlike the other codes, this one is positive, so it stays outside the negative range
             * above.
             */
            const val RESPONSE_VERSION_LOW = 13004
        }
    }

    companion object {
        const val START_OFF_FACE_VERITY_BIZ_CODE = 80000
    }
}
