/*
 * Starts face verification through DiFaceSdk and turns its outcome into the business-layer result
 * type. init stores the theme and initializes the SDK and GreatWallManager. startUserFaceVerify
 * then configures the SDK with the current context and app info, maps the caller's params to a
 * DiFaceParam, and starts verification. The SDK result comes back through FaceResultCallback,
 * which converts it, sends a report through FaceRecordReporter, records token-invalid results
 * separately, and only then hands the result to the optional caller callback. The theme is shared
 * state read at each conversion, so until init runs, verifications use THEME_BWH.
 */
package com.didi.sdk.foundation.face

import android.content.Context
import android.text.TextUtils
import androidx.annotation.IntDef
import com.didi.greatwall.business.GreatWallManager
import com.didi.sdk.business.api.AppInfoService
import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.api.DriverInfoService
import com.didi.sdk.business.api.FaceServiceProvider.FaceVerifyParams as FaceSetupParams
import com.didi.sdk.business.api.FaceServiceProvider.Callback as UserFaceVerifyCallback
import com.didi.sdk.business.api.FaceServiceProvider.Result as UserFaceVerifyResult
import com.didi.sdk.business.api.LocationManager
import com.didi.sdk.business.api.LogService
import com.didi.sdk.foundation.net.BaseNetResponse
import com.didi.sdk.foundation.net.NetRequestCallback
import com.didichuxing.diface.DiFaceConfig
import com.didichuxing.diface.DiFaceParam
import com.didichuxing.diface.DiFaceSdk
import com.didichuxing.diface.core.DiFaceResult

object FaceVerifyHelper {
    const val THEME_DI = 0
    const val THEME_BWH = 1

    @IntDef(THEME_DI, THEME_BWH)
    @kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
    annotation class Theme

    private const val TAG = "FaceVerifyHelper -> "

    internal const val FACE_RESULT_CODE_SERVER_ERROR = 3

    /**
     * Read by convert2DiFaceParam on every start, and stays THEME_BWH until init overwrites it.
     */
    private var theme = THEME_BWH

    /**
     * The theme is stored before the SDKs are initialized, so later verifications pick it up; the
     * Theme annotation restricts it to THEME_DI or THEME_BWH at lint level.
     */
    fun init(context: Context, @Theme theme: Int) {
        this.theme = theme
        DiFaceSdk.init()
        GreatWallManager.getInstance().init(context)
    }

    @JvmOverloads
    fun startUserFaceVerify(params: FaceSetupParams, callback: UserFaceVerifyCallback? = null) {
        // The config is rebuilt on every start, taking the context and app info from the service
        // singletons at call time.
        DiFaceSdk.setConfig(DiFaceConfig.Builder()
                .setContext(ContextProviderService.getInstance().context)
                .setAppInfo(AppInfoService.getInstance().appInfo).build())

        val diFaceParams = convert2DiFaceParam(params)
        LogService.getInstance().info(TAG, "start. bizCode = ${params.bizCode}")
        // The wrapper keeps params so the report and the token-invalid record can carry bizCode.
        DiFaceSdk.startVerify(diFaceParams, FaceResultCallback(params, callback))
    }

    /**
     * Null params count as illegal; otherwise the params' own isIllegal decides.
     */
    fun isIllegalParams(params: FaceSetupParams?): Boolean {
        return params?.isIllegal() ?: true
    }

    /**
     * True only when both resultCode and subCode match USER_TOKEN_INVALIDATE; a null result is
     * never a token error.
     */
    fun isTokenError(result: UserFaceVerifyResult?): Boolean {
        return result != null
                && result.resultCode == DiFaceResult.ResultCode.USER_TOKEN_INVALIDATE.resultCode
                && result.subCode == DiFaceResult.ResultCode.USER_TOKEN_INVALIDATE.subCode
    }

    /**
     * Compares resultCode alone against FACE_RESULT_CODE_SERVER_ERROR, so any subCode with
     * resultCode 3 counts.
     */
    fun isServerError(result: UserFaceVerifyResult?): Boolean {
        return result != null
                && result.resultCode == FACE_RESULT_CODE_SERVER_ERROR
    }

    private fun convert2DiFaceParam(params: FaceSetupParams): DiFaceParam {
        val diFaceParam = DiFaceParam()

        diFaceParam.theme = theme
        // 业务方id
        diFaceParam.bizCode = params.bizCode

        // A caller-supplied token wins; a null or empty one falls back to the driver's access
        // token.
        if (!TextUtils.isEmpty(params.accessToken)) {
            diFaceParam.token = params.accessToken
        } else {
            diFaceParam.token = DriverInfoService.getInstance().accessToken
        }
        diFaceParam.sessionId = params.sessionId

        // Extra is set only when non-empty, leaving DiFaceParam's own value otherwise.
        if (!TextUtils.isEmpty(params.extra)) {
            // 业务方自定义参数
            diFaceParam.extra = params.extra
        }

        // Guide notes are set when either title or content is present, so one of the two may reach
        // setGuideNotes empty or null.
        if (!TextUtils.isEmpty(params.guideNotesTitle) || !TextUtils.isEmpty(params.guideNotesContent)) {
            // 页面标题和提示语
            // 如果您希望在引导页上展示一些提示性的话语，就可以使用这个参数。
            diFaceParam.setGuideNotes(params.guideNotesTitle, params.guideNotesContent)
        }

        // Without a last known location, latitude and longitude stay unset; coordinates are sent
        // as the Double's string form, so 39.9 becomes "39.9".
        val lastLocation = LocationManager.getInstance().lastLocation
        lastLocation?.let {
            diFaceParam.latitude = "${it.latitude}"
            diFaceParam.longitude = "${it.longitude}"
        }

        return diFaceParam
    }

    /**
     * Returns null only for a null SDK result; a result without a resultCode still yields an
     * object carrying sessionId and token, with codes and message left at their defaults.
     */
    private fun convertToVerifyResult(dFaceResult: DiFaceResult?): UserFaceVerifyResult? {
        var result: UserFaceVerifyResult? = null
        dFaceResult?.let {
            result = UserFaceVerifyResult()
            result?.sessionId = it.sessionId
            result?.token = it.token

            val resultCode = it.resultCode
            if (resultCode != null) {
                result?.resultCode = resultCode.resultCode
                result?.subCode = resultCode.subCode
                result?.message = resultCode.resultMessage

                LogService.getInstance().debug(TAG,
                        "result: ${resultCode.resultCode}, ${resultCode.subCode}, ${resultCode.resultMessage}")
            } else {
                LogService.getInstance().debug(TAG, "result: null")
            }
        }
        return result
    }

    private class FaceResultCallback(val params: FaceSetupParams,
                                     val callback: UserFaceVerifyCallback? = null) : DiFaceSdk.ResultCallback {
        /**
         * The report goes out before the caller's callback runs, and a user token invalid result
         * is also recorded as a token-invalid event.
         */
        override fun onResult(dFaceResult: DiFaceResult) {
            val result = convertToVerifyResult(dFaceResult)
            result?.let {
                reportVerifyResult(params.bizCode, dFaceResult.sessionId, it)
                // A user token invalid result is also recorded through onTokenInvalid.
                if (isTokenError(it)) {
                    FaceRecordReporter.onTokenInvalid(params.bizCode, dFaceResult.sessionId)
                }
                // The caller hears the result only after the report and any token-invalid record
                // have been issued; with no callback, the result is only reported.
                callback?.handleCallback(it)
            }
        }
    }

    private fun reportVerifyResult(bizCode: Int, sessionId: String?, result: UserFaceVerifyResult) {
        // Each report gets a fresh callback that only logs success or failure, so the report's
        // outcome never reaches the caller.
        FaceRecordReporter.report(bizCode, sessionId, result, ReportResultCallback())
    }

    private class ReportResultCallback : NetRequestCallback<BaseNetResponse> {
        override fun onReceiveError(id: String?, response: BaseNetResponse?) {
            LogService.getInstance().error(TAG, "Failed to reportVerifyResult")
        }

        override fun onReceiveResponse(id: String?, response: BaseNetResponse?) {
            LogService.getInstance().info(TAG, "Succeed in reportVerifyResult. $response")
        }
    }

}
