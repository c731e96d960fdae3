/*
 * Offers one static helper that asks, through the shared dialog manager on the top activity,
 * whether to phone customer service, and opens the dialer when the dialog reports access. The
 * number is read once from server config. It is shown as the dialog content and used again in the
 * tel: URI, so the dialog and the dialer show the same value.
 */
package com.didi.sdk.business.statedetect

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.didi.sdk.business.api.ConfigService
import com.didi.sdk.business.api.DialogManager
import com.didi.sdk.business.api.DialogServiceProvider
import com.didi.sdk.business.api.DialogServiceProvider.DialogInfo
import com.didi.sdk.business.api.DialogServiceProvider.DialogInfo.DialogButtonInfo
import com.didi.sdk.business.api.LogService
import com.didi.sdk.business.view.BaseRawActivity

class StateDetectUtil {

    companion object {

        /**
         * JvmStatic lets Java callers write StateDetectUtil.call400 without going through
         * Companion.
         */
        @JvmStatic
        fun call400(context: Context) {
            val phone = ConfigService.getInstance().serverConfig.customerServicePhone
            // The dialog attaches to the current top activity, while the strings and the later
            // startActivity use the passed context.
            DialogManager.getInstance().showDialog(BaseRawActivity.getTopActivity(),
                DialogInfo.Builder()
                    .setTitle(context.getString(R.string.state_detect_connect_customer))
                    .setContent(phone)
                    .addButton(
                        DialogButtonInfo.Builder()
                            .setType(2)
                            .setText(context.getString(R.string.cancel))
                            .build()
                    )
                    .addButton(
                        DialogButtonInfo.Builder()
                            .setType(1)
                            .setDismissOnClick(true)
                            .setText(context.getString(R.string.confirm))
                            .build()
                    )
                    .build(),object:DialogServiceProvider.InterceptCallbackAdapter<Any>(){

                    override fun onAccess(dialogOrderId: String?, data: Any?, key: String?) {
                        try {
                            // ACTION_DIAL only opens the dialer with the number filled in, and the
                            // user still places the call, so no call permission is needed.
                            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
                        } catch (e: ActivityNotFoundException) {
                            LogService.getInstance().error(Log.getStackTraceString(e))
                        }
                    }
                }
            )
        }

    }

}
