package com.didi.sdk.business.orderselector.view.widgets.dialog

import com.didi.sdk.business.api.DialogServiceProvider
import com.didi.sdk.business.view.dialog.base.AbsDialogFragment
import com.didi.sdk.business.view.dialog.bottom_style.KfDialogFragment

/**
 * Makes the dialog that tells the driver why a grab in the hall failed: the app's bottom-style
 * dialog.
 */
class OrderGrabFailDialogFactory : DialogServiceProvider.DialogFactory {

    override fun create(dialogInfo: DialogServiceProvider.DialogInfo): AbsDialogFragment = KfDialogFragment(dialogInfo)
}
