/*
 * Decides how the app reacts when a request to start or end taking orders comes back with an
 * interception. CarStatusInterceptProcessor first asks a newer strategy, which reads the
 * response's interceptData. When that strategy shows something, it speaks a TTS prompt and reports
 * the outcome to the Callback. Only when it declines does an older strategy run; that one keys on
 * errno and acts on every non-null response. Both strategies look up the top Activity through
 * ContextProviderService when showing, and route to dialogs, web pages, face verification, toasts
 * or permission requests.
 */
package com.didi.sdk.business.carstatus

import android.app.Activity
import android.content.Context
import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.api.DialogManager
import com.didi.sdk.business.api.DialogServiceProvider
import com.didi.sdk.business.api.DialogServiceProvider.DialogInfo
import com.didi.sdk.business.api.DialogServiceProvider.DialogInfo.DialogButtonInfo
import com.didi.sdk.business.api.DialogServiceProvider.InterceptCallback
import com.didi.sdk.business.api.DialogServiceProvider.InterceptCallbackAdapter
import com.didi.sdk.business.api.DriverStateService
import com.didi.sdk.business.api.FaceService
import com.didi.sdk.business.api.FaceServiceProvider
import com.didi.sdk.business.api.LogService
import com.didi.sdk.business.api.OnlineStateServiceProvider
import com.didi.sdk.business.api.OrderSubmitter
import com.didi.sdk.business.api.PendingRequestManager
import com.didi.sdk.business.api.PermissionService
import com.didi.sdk.business.api.RecordErrorManager
import com.didi.sdk.business.api.RecordService
import com.didi.sdk.business.api.SceneManager
import com.didi.sdk.business.api.StatusManager
import com.didi.sdk.business.api.ToastManager
import com.didi.sdk.business.view.dialog.KfDialog
import com.didi.sdk.business.view.dialog.KfDialogBuilder
import com.didi.sdk.tools.utils.ActivityUtils
import com.didi.sdk.tools.utils.StringUtils
import com.google.gson.Gson

/**
 * 开/收单拦截处理策略
 *
 */
internal class CarStatusInterceptProcessor: AbsInterceptHandleStrategy() {

    /**
     * Returns false whenever it shows nothing, which hands the same response on to the old
     * strategy.
     */
    private val mNewInterceptHandleStrategy: AbsInterceptHandleStrategy = NewInterceptHandleStrategy()
    /**
     * Returns true for every non-null response, so it must stay second in handle or the new
     * strategy would never get a turn.
     */
    private val mOldInterceptHandleStrategy: AbsInterceptHandleStrategy = OldInterceptHandleStrategy()

    /**
     * Short-circuit OR: the old strategy runs only when the new one returns false. For example,
     * interceptData.type 0 skips the new strategy, and the old one reports onStartOff or onEndOff
     * by errno. A null response makes both return false, and no callback fires.
     */
    override fun handle(isStartOff: Boolean, response: OnlineStateServiceProvider.SetOnlineStatusResponse?, callback: Callback?): Boolean {
        return mNewInterceptHandleStrategy.handle(isStartOff, response, callback)
                || mOldInterceptHandleStrategy.handle(isStartOff, response, callback)
    }

    /**
     * Handles responses carrying interceptData with a non-zero type. It picks a view by errno and
     * then by interceptData.type, and it speaks and notifies the Callback only when a view was
     * actually shown.
     */
    private class NewInterceptHandleStrategy : AbsInterceptHandleStrategy() {
        override fun handle(isStartOff: Boolean, response: OnlineStateServiceProvider.SetOnlineStatusResponse?, callback: Callback?): Boolean {
            // A null response, null interceptData or type 0 means there is nothing to intercept
            // here; returning false lets the old strategy process the same response.
            if (response?.interceptData == null || response.interceptData.type == 0) {
                return false
            }
            // TTS and the callback run only after a view was shown. If showInterceptView returns
            // false, for instance with no usable Activity, the response falls through to the old
            // strategy, which notifies the callback itself. The callback is therefore not notified
            // by both strategies.
            return handleIntercept(response).also {
                if (it) {
                    playTts(response)
                    notifyOnlineStatus(response, isStartOff, callback)
                }
            }
        }

        /**
         * Speaks only for errno -1006, -1002, -1001 and -1000; other errno values stay silent even
         * though a view was shown.
         */
        private fun playTts(response: OnlineStateServiceProvider.SetOnlineStatusResponse) {
            when (response.errno) {
                -1006,
                -1002,
                -1001,
                -1000 -> {
                    PendingRequestManager.getInstance().speak(parseTtsMsg(response), 0)
                }
            }
        }

        /**
         * Picks the spoken text. hookInfo.message is used when it has text; when it is empty the
         * title is used instead, except for errno -1001, which keeps the empty message. Without
         * hookInfo, errmsg is spoken. Example: errno -1002 with an empty message and title "T"
         * gives "T"; errno -1001 with the same data gives the empty message.
         */
        private fun parseTtsMsg(response: OnlineStateServiceProvider.SetOnlineStatusResponse): String {
            val hookInfo = response.interceptData.hookInfo
            if (hookInfo != null) {
                val hookContent = hookInfo.message
                if (StringUtils.isEmpty(hookContent) && response.errno != -1001) {
                    return hookInfo.title
                }
                return hookContent
            }
            return response.errmsg
        }

        /**
         * Start-off always reports onStartOff, with success meaning errno 0. End-off skips
         * onEndOff for errno -1001, which is left to the end-off intervene flow in
         * handleEndOffIntercept. The log line is written in every case.
         */
        private fun notifyOnlineStatus(response: OnlineStateServiceProvider.SetOnlineStatusResponse, isStartOff: Boolean, callback: Callback?) {
            if (isStartOff) {
                callback?.onStartOff(response.errno == 0)
            } else {
                if (response.errno != -1001) {
                    callback?.onEndOff(response.errno == 0)
                }
            }
            LogService.getInstance().info("${if (isStartOff) "startOff" else "endOff"} | errno |${response.errno}| errMsg: ${response.errmsg}")
        }

        /**
         * Routes by errno. Most codes show the generic intercept view without a callback, and any
         * errno not listed, including 0, falls through to the same generic view at the end.
         */
        private fun handleIntercept(response: OnlineStateServiceProvider.SetOnlineStatusResponse): Boolean {
            when (response.errno) {
                -1010,
                -1009,
                -1006,
                -1005,
                -1004,
                -1003,
                -1000 -> return showInterceptView(response, null)
                -1008 -> return handleLowVersion(response)
                -1007 -> return handleGrabOrderLimit(response)
                -1002 -> {
                    return handleStartOffIntercept(response).also {
                        LogService.getInstance().info("showStartOffInterveneDialog--end")
                    }

                }
                -1001 -> {
                    return handleEndOffIntercept(response).also {
                        LogService.getInstance().info("showEndOffInterveneDialog--end")
                    }
                }
            }
            return showInterceptView(response, null)
        }

        /**
         * Tags each hook button with a click tracking event. A non-highlighted button without a
         * URL gets the first event and sets hasForward; every other button gets the second. Only
         * for type 1 with such a button is a callback attached, whose onAccess clears
         * StatusManager state. In showSystemInterceptDialog, onAccess is fired by the
         * non-highlighted button.
         */
        private fun handleStartOffIntercept(response: OnlineStateServiceProvider.SetOnlineStatusResponse): Boolean {
            var interceptCallback: InterceptCallback<Any?>? = null
            response.interceptData.hookInfo?.buttons?.run {
                var hasForward = false
                forEach {
                    // Null entries in the button list are skipped.
                    it?.run {
                        if (!is_highlight && StringUtils.isEmpty(url)) {
                            clickEvent = DialogInfo.TrackEvent("gulf_d_x_workingblocker_working_ck")
                            hasForward = true
                        } else {
                            clickEvent = DialogInfo.TrackEvent("gulf_d_x_workblocking_block_ck")
                        }
                    }
                }
                if (response.interceptData.type == 1 && hasForward) {
                    interceptCallback = object : InterceptCallbackAdapter<Any?>() {
                        override fun onAccess(dialogOrderId: String?, response: Any?, key: String?) {
                            StatusManager.getInstance().clearState()
                        }
                    }
                }
            }
            return showInterceptView(response, interceptCallback)
        }

        /**
         * Marks the end-off intervene state as active before showing the view, and both callback
         * outcomes clear it again. On access with interceptData type 1, it also requests the scene
         * from createScene12 before clearing.
         */
        private fun handleEndOffIntercept(response: OnlineStateServiceProvider.SetOnlineStatusResponse): Boolean {
            val interceptData = response.interceptData
            val interceptCallback = object : InterceptCallbackAdapter<Any?>() {
                override fun onAccess(dialogOrderId: String?, response: Any?, key: String?) {
                    // interceptData is captured from the outer response because the callback's own
                    // response parameter shadows that name.
                    if (interceptData.type == 1) {
                        DriverStateService.getInstance().requestScene(OnlineStateServiceProvider.SceneConfig.createScene12())

                    }
                    EndOffInterveneDialog.applyOffState(false)
                }

                override fun onRefuse(dialogOrderId: String?, response: Any?, key: String?) {
                    EndOffInterveneDialog.applyOffState(false)
                }
            }
            EndOffInterveneDialog.applyOffState(true)
            return showInterceptView(response, interceptCallback)
        }

        private fun handleGrabOrderLimit(response: OnlineStateServiceProvider.SetOnlineStatusResponse) =
                showInterceptView(response, null)

        /**
         * Marks the car offline before showing the view, so the state changes whether or not a
         * view can be shown.
         */
        private fun handleLowVersion(response: OnlineStateServiceProvider.SetOnlineStatusResponse): Boolean {
            CarStatusManager.getInstance().setOnline(false)
            return showInterceptView(response, null)
        }

        /**
         * Returns true only when something was displayed or started, which is what makes handle
         * speak and notify; false sends the response to the old strategy. Types 2 and 3 go to
         * DialogManager with hookInfo, 4 opens otherData.interruptUrl, 5 starts face verification
         * and 1 builds a local dialog. Any other type, including null, toasts errmsg and returns
         * true.
         */
        private fun showInterceptView(response: OnlineStateServiceProvider.SetOnlineStatusResponse, interceptCallback: InterceptCallback<Any?>?): Boolean {
            var activity = ContextProviderService.getInstance().topActivity as? Activity
            if (activity == null) {
                activity = ContextProviderService.getInstance().topActivity as Activity?
            }
            when (response.interceptData?.type) {
                2,
                3 -> {
                    if (response.interceptData.hookInfo != null && !ActivityUtils.isUnavailable(activity)) {
                        // Forces windowStyle 1 on the received hookInfo before handing it to
                        // DialogManager; this changes the response object itself.
                        response.interceptData?.hookInfo?.windowStyle = 1
                        DialogManager.getInstance().show(activity!!, response.interceptData.hookInfo, interceptCallback)
                        return true
                    }
                }
                4 -> {
                    response.interceptData.otherData?.run {
                        if (!StringUtils.isEmpty(interruptUrl) && !ActivityUtils.isUnavailable(activity)) {
                            // For errno -1003 the Activity overload of openWebPage is used; other
                            // errno values call the Context overload with the same Activity.
                            if (response.errno == -1003) {
                                OrderSubmitter.getInstance().openWebPage(activity!!, interruptUrl)
                            } else {
                                OrderSubmitter.getInstance().openWebPage(activity!! as Context, interruptUrl)
                            }
                            return true
                        }
                    }
                }
                5 -> {
                    response.interceptData.otherData?.run {
                        // A non-positive faceBizCode falls back to 80000; for example, faceBizCode
                        // 0 gives 80000 and 12 stays 12. This branch returns true as soon as
                        // otherData is present, and a null otherData falls through to false.
                        val bizCode = if (faceBizCode > 0) faceBizCode else 80000
                        FaceService.getInstance().showFaceVerify(FaceServiceProvider.FaceVerifyParams.Builder().bizCode(bizCode).session(faceSession).build(), null)
                        return true
                    }
                }
                1 -> {
                    if (!ActivityUtils.isUnavailable(activity)) {
                        return showSystemInterceptDialog(activity!!, response, interceptCallback)
                    }
                }
                else -> {
                    ToastManager.getInstance().showToast(response.errmsg)
                    return true
                }
            }
            return false
        }

        /**
         * Builds a local KfDialog from hookInfo. Returns false when hookInfo is missing, the
         * Activity is unavailable, or neither the title nor the message has text.
         */
        private fun showSystemInterceptDialog(activity: Activity, response: OnlineStateServiceProvider.SetOnlineStatusResponse, interceptCallback: InterceptCallback<Any?>?): Boolean {
            val dialogInfo = response.interceptData.hookInfo
            if (dialogInfo == null || ActivityUtils.isUnavailable(activity)) {
                return false
            }
            var title: String? = null
            var message: String? = null
            // The title wins and the message becomes the body. With only a message, the message is
            // promoted to the title and the body stays null. Example: title "" and message "M"
            // shows title "M" with no body.
            if (!StringUtils.isEmpty(dialogInfo.title)) {
                title = dialogInfo.title
                message = dialogInfo.message
            } else if (!StringUtils.isEmpty(dialogInfo.message)) {
                title = dialogInfo.message
            }
            if (StringUtils.isEmpty(title)) {
                return false
            }
            var positiveInfo: DialogButtonInfo? = null
            var negativeInfo: DialogButtonInfo? = null
            // Later buttons overwrite earlier ones, so with several buttons the last highlighted
            // one becomes positive and the last non-highlighted one negative; null entries are
            // ignored.
            dialogInfo.buttons?.run {
                forEach {
                    if (it != null) {
                        if (it.is_highlight) {
                            positiveInfo = it
                        } else {
                            negativeInfo = it
                        }
                    }
                }
            }
            val kfDialogBuilder = KfDialogBuilder(activity)
            // The positive (highlighted) button maps to onRefuse and the negative one to onAccess.
            // Each opens its button's URL when set, and both always dismiss the dialog.
            val dialogListener = object : KfDialog.DialogListener {
                override fun submit() {
                    positiveInfo?.run {
                        interceptCallback?.onRefuse(null, null, null)
                        if (!StringUtils.isEmpty(url)) {
                            OrderSubmitter.getInstance().openWebPage(activity as Context, url)
                        }
                    }
                    kfDialogBuilder.dismiss()
                }

                override fun cancel() {
                    negativeInfo?.run {
                        interceptCallback?.onAccess(null, null, null)
                        if (!StringUtils.isEmpty(url)) {
                            OrderSubmitter.getInstance().openWebPage(activity as Context, url)
                        }
                    }
                    kfDialogBuilder.dismiss()
                }
            }
            val dialog: KfDialog?
            val hasPositiveText = positiveInfo?.run { !StringUtils.isEmpty(text) } ?: false
            val hasNegativeText = negativeInfo?.run { !StringUtils.isEmpty(text) } ?: false
            // Four layouts, chosen by which buttons have text. With only positive text, a single
            // button is wired to submit. With only negative text, a single button's submit runs
            // the negative path. With no text at all, an i_know button also runs the negative
            // path, which only dismisses when there is no negative button. With both texts, two
            // buttons are shown. Example: positive "OK" with negative "" picks the first layout.
            dialog = when {
                hasPositiveText && !hasNegativeText -> {
                    kfDialogBuilder.show(title!!, message, positiveInfo!!.text, null, dialogListener)
                }
                !hasPositiveText && hasNegativeText -> {
                    kfDialogBuilder.show(title!!, message, negativeInfo!!.text, null, object : KfDialog.DialogListener {
                        override fun submit() = dialogListener.cancel()
                        override fun cancel() {}
                    })
                }
                !hasPositiveText -> {
                    kfDialogBuilder.show(title!!, message, activity.getString(R.string.i_know), null, object : KfDialog.DialogListener {
                        override fun submit() = dialogListener.cancel()
                        override fun cancel() {}
                    })
                }
                else -> {
                    kfDialogBuilder.show(title!!, message, positiveInfo!!.text, negativeInfo!!.text, false, dialogListener)
                }
            }
            // Success is judged only by KfDialogBuilder.show returning a non-null dialog.
            return dialog != null
        }
    }

    /**
     * Errno-driven handling used when the new strategy declines. It acts on every non-null
     * response and returns true for it.
     */
    private class OldInterceptHandleStrategy : AbsInterceptHandleStrategy() {

        override fun handle(isStartOff: Boolean, response: OnlineStateServiceProvider.SetOnlineStatusResponse?, callback: Callback?): Boolean {
            if (response == null) {
                return false
            }
            // Start-off reacts to errno first, then reports onStartOff with success meaning errno
            // 0, then calls SceneManager.createScene12.
            if (isStartOff) {
                LogService.getInstance().info("startOff | errno |${response.errno}| errMsg: ${response.errmsg}")
                handleStartOffIntercepts(response)
                callback?.onStartOff(response.errno == 0)
                SceneManager.getInstance().createScene12()
            } else if (response.errno == -1001) {
                endOffIntervene(response)
                SceneManager.getInstance().createScene12()
            } else {
                callback?.onEndOff(response.errno == 0)
                // No toast for errno -1011 or when errmsg is exactly "SUCCESS". For example, errno
                // 0 with errmsg "SUCCESS" reports success silently, while errno 0 with any other
                // message still shows a toast.
                if (response.errno != -1011 && !StringUtils.equals(response.errmsg, "SUCCESS")) {
                    ToastManager.getInstance().showToast(response.errmsg)
                }
                LogService.getInstance().info("endOff | errno |${response.errno}| errMsg: ${response.errmsg}")
            }
            return true
        }

        /**
         * Maps each start-off errno to one reaction; unlisted codes, including 0, just toast
         * errmsg.
         */
        private fun handleStartOffIntercepts(response: OnlineStateServiceProvider.SetOnlineStatusResponse) {
            when (response.errno) {
                -1009,
                -1005 -> {
                    // These two codes show a dialog built from response.data.
                    showErrorDialog(response.data)
                }
                -1010 -> {
                    handleFaceVerify(response)
                }
                -1002 -> {
                    handleStartOffIntercept(response)
                }
                -1001 -> ToastManager.getInstance().showToast(response.errmsg)
                -1003 -> showDidiServiceProtocolPage(response.serviceProtocolUrl)
                -1008 -> {
                    handleLowVersion(response)
                }
                -1007 -> {
                    RecordErrorManager.getInstance().showEndOffRecordPermsErr()
                }
                -1006,
                -1000 -> {
                    // Speaks and toasts the same errmsg.
                    PendingRequestManager.getInstance().speak(response.errmsg, 0)
                    ToastManager.getInstance().showToast(response.errmsg)
                }
                -1004 -> {
                    handleStartOffRecordPerimsErr()
                }
                else -> ToastManager.getInstance().showToast(response.errmsg)
            }
        }

        /**
         * Does nothing without startOffInterveneData or an available top Activity. msg serves as
         * both title and message. The right button is highlighted with type 2; the left button has
         * type 1, with action 3 when leftUrl is empty and 0 otherwise. A button with empty text is
         * passed as null.
         */
        private fun handleStartOffIntercept(response: OnlineStateServiceProvider.SetOnlineStatusResponse?) {
            val startOffInterveneData = response?.startOffInterveneData ?: return
            val currentActivity = ContextProviderService.getInstance().topActivity as? Activity ?: return
            val activity = if (ActivityUtils.isUnavailable(currentActivity)) null else currentActivity
            activity?.run {
                DialogManager.getInstance().show(this, DialogServiceProvider.DialogInfo.Builder()
                        .setTitle(startOffInterveneData.msg)
                        .setWindowStyle(1)
                        .setMessage(startOffInterveneData.msg)
                        .addButton(if (StringUtils.isEmpty(startOffInterveneData.btnRight)) null else DialogButtonInfo.Builder()
                                .setType(2)
                                .setHighlight(true)
                                .setText(startOffInterveneData.btnRight)
                                .setUrl(startOffInterveneData.rightUrl)
                                .build())
                        .addButton(if (StringUtils.isEmpty(startOffInterveneData.btnLeft)) null else DialogButtonInfo.Builder()
                                .setType(1)
                                .setText(startOffInterveneData.btnLeft)
                                .setUrl(startOffInterveneData.leftUrl)
                                .setAction(if (StringUtils.isEmpty(startOffInterveneData.leftUrl)) 3 else 0)
                                .build())
                        .build())
            }
        }

        private fun handleLowVersion(response: OnlineStateServiceProvider.SetOnlineStatusResponse) {
            CarStatusManager.getInstance().setOnline(false)
            ToastManager.getInstance().showToast(response.errmsg)
        }

        private fun handleFaceVerify(response: OnlineStateServiceProvider.SetOnlineStatusResponse) {
            if (response.data == null) {
                ToastManager.getInstance().showToast(response.errmsg)
            } else {
                showFaceVerify(response)
            }
        }

        /**
         * Returns early without data. Otherwise it calls DialogManager.show even when no usable
         * Activity exists, passing null in that case. Both buttons have type 2, and only the right
         * one is highlighted.
         */
        private fun showErrorDialog(data: OnlineStateServiceProvider.SetOnlineStatusResponse.SetOnlineStatusData?) {
            if (data == null) {
                return
            }
            val currentActivity = ContextProviderService.getInstance().topActivity as? Activity
            val activity = if (currentActivity == null || ActivityUtils.isUnavailable(currentActivity)) null else currentActivity
            DialogManager.getInstance().show(activity, DialogServiceProvider.DialogInfo.Builder()
                    .setTitle(data.dialog_msg)
                    .setWindowStyle(1)
                    .addButton(if (StringUtils.isEmpty(data.btn_right)) null else DialogButtonInfo.Builder()
                            .setType(2)
                            .setHighlight(true)
                            .setText(data.btn_right)
                            .setUrl(data.right_url)
                            .build())
                    .addButton(if (StringUtils.isEmpty(data.btn_left)) null else DialogButtonInfo.Builder()
                            .setType(2)
                            .setText(data.btn_left)
                            .setUrl(data.left_url)
                            .build())
                    .build())
        }

        /**
         * With neither button text, it toasts dialog_msg. Otherwise it shows one button, using the
         * left text and URL when the left text exists and the right ones otherwise. Example:
         * btn_left empty and btn_right "Go" shows "Go" and opens right_url.
         */
        private fun showInfoDialog(data: OnlineStateServiceProvider.SetOnlineStatusResponse.SetOnlineStatusData, context: Context?) {
            val emptyLeftTips = StringUtils.isEmpty(data.btn_left)
            val emptyRightTips = StringUtils.isEmpty(data.btn_right)
            if (emptyLeftTips && emptyRightTips) {
                ToastManager.getInstance().showToast(data.dialog_msg)
                return
            }
            val builder = KfDialogBuilder(context)
            builder.show(data.dialog_msg, if (emptyLeftTips) data.btn_right else data.btn_left, object : KfDialog.DialogListener {
                override fun submit() {
                    val url = if (emptyLeftTips) data.right_url else data.left_url
                    if (!StringUtils.isEmpty(url) && context != null) {
                        OrderSubmitter.getInstance().openWebPage(context, url)
                    }
                    builder.dismiss()
                }

                override fun cancel() {}
            })
        }

        /**
         * Two-button dialog where submit opens left_url and cancel opens right_url. A URL opens
         * only with a non-null context and non-empty text, and both actions dismiss.
         */
        private fun showDialog(data: OnlineStateServiceProvider.SetOnlineStatusResponse.SetOnlineStatusData, context: Context?) {
            val builder = KfDialogBuilder(context)
            builder.show(data.dialog_msg, data.btn_left, data.btn_right, object : KfDialog.DialogListener {
                override fun submit() {
                    val url = data.left_url
                    loadUrl(url)
                    builder.dismiss()
                }

                override fun cancel() {
                    val url = data.right_url
                    loadUrl(url)
                    builder.dismiss()
                }

                private fun loadUrl(url: String) {
                    if (context != null && !StringUtils.isEmpty(url)) {
                        OrderSubmitter.getInstance().openWebPage(context, url)
                    }
                }
            })
        }

        /**
         * Opens the service protocol URL on the top Activity. An empty URL, or a missing or
         * unavailable Activity, means no page is opened.
         */
        private fun showDidiServiceProtocolPage(serviceProtocolUrl: String?) {
            if (StringUtils.isEmpty(serviceProtocolUrl)) {
                return
            }
            val currentActivity = ContextProviderService.getInstance().topActivity as? Activity ?: return
            val activity = if (ActivityUtils.isUnavailable(currentActivity)) null else currentActivity
            activity?.let {
                OrderSubmitter.getInstance().openWebPage(it, serviceProtocolUrl ?: "")
            }
        }

        /**
         * Reads response.data directly; handleFaceVerify only calls this when data is non-null.
         * need_verify 1 starts face verification with biz code 800002 and the received session;
         * any other value toasts dialog_msg.
         */
        private fun showFaceVerify(response: OnlineStateServiceProvider.SetOnlineStatusResponse) {
            if (response.data.need_verify == 1) {
                FaceService.getInstance().showFaceVerify(FaceServiceProvider.FaceVerifyParams.Builder().bizCode(800002).session(response.data.faceSession).build(), null)
            } else {
                ToastManager.getInstance().showToast(response.data.dialog_msg)
            }
        }

        /**
         * Hands offInterveneData to EndOffInterveneDialog as a JSON string. A serialisation
         * exception is logged, and no dialog is shown.
         */
        private fun endOffIntervene(response: OnlineStateServiceProvider.SetOnlineStatusResponse) {
            try {
                val jsonString = Gson().toJson(response.offInterveneData)
                if (!StringUtils.isEmpty(jsonString)) {
                    EndOffInterveneDialog.show(jsonString)
                }
            } catch (e: Exception) {
                LogService.getInstance().error("Failed to serialize endOffIntervene data to json string. ", e)
            }
        }

        /**
         * Resets the recorder before requesting the record permissions, passing null as the second
         * argument of the request.
         */
        private fun handleStartOffRecordPerimsErr() {
            RecordService.getInstance().recorder.reset()
            PermissionService.getInstance().request(PermissionService.getInstance().recordPermission.permissions, null)
        }
    }

}
