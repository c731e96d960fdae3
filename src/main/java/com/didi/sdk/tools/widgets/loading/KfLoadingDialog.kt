/*
 * A Dialog that inflates kf_loading_dialog, using the KfDialog theme by default, and exposes its
 * decor view through DialogServiceProvider.LoadingDialog.
 */
package com.didi.sdk.tools.widgets.loading

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.didi.sdk.business.api.DialogServiceProvider
import com.didi.sdk.tools.widgets.R

/**
 * The app's loading dialog: a spinner over an optional message. The back key does not close it;
 * the one who showed it dismisses it.
 */
class KfLoadingDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.KfDialog) :
    Dialog(context, themeResId), DialogServiceProvider.LoadingDialog {

    init {
        // The content is set in init, so setMessage can find its view right after construction.
        setContentView(R.layout.kf_loading_dialog)
        // Also keeps touches outside the dialog from cancelling it.
        setCancelable(false)
    }

    fun setMessage(message: CharSequence?) {
        val messageView = findViewById<TextView>(R.id.kf_loading_message) ?: return
        messageView.text = message
        // Null or empty hides the line, so the spinner stands alone.
        messageView.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun getView(): View? = window?.decorView
}
