/*
 * Base for a presenter bound to one context and one IModeView. Subclasses must take the server's
 * settings through listenModeResponse, whose argument may be null. onActivityResult does nothing
 * unless a subclass overrides it.
 */
package com.didi.sdk.business.modesettings.view.base

import android.content.Context
import android.content.Intent
import com.didi.sdk.business.modesettings.model.ListenModeResponse

/**
 * The presenter of a part of the mode-settings page: told the server's settings and the results
 * of the pages the part opens.
 */
abstract class BaseModePresenter<V : IModeView<*>>(protected val context: Context, protected val view: V) {

    abstract fun listenModeResponse(response: ListenModeResponse?)

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
