/*
 * create returns a new OrderGrabFailDialog on every call, built from the DialogInfo passed in, so
 * each dialog shown is its own fragment.
 */
package com.didi.sdk.business.orderselector.view.widgets.dialog

import com.didi.sdk.business.api.DialogServiceProvider
import com.didi.sdk.business.view.dialog.base.AbsDialogFragment

/**
 * Makes the dialog that tells the driver why a grab in the hall failed: [OrderGrabFailDialog], the
 * app's bottom-style dialog without header, closing itself after 6 s.
 */
class OrderGrabFailDialogFactory : DialogServiceProvider.DialogFactory {

    override fun create(dialogInfo: DialogServiceProvider.DialogInfo): AbsDialogFragment = OrderGrabFailDialog(dialogInfo)
}
