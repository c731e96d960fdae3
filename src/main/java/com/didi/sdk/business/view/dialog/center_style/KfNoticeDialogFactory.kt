/*
 * Supplies the centered notice dialog, wrapping each given DialogInfo in a new
 * KfNoticeDialogFragment.
 */
package com.didi.sdk.business.view.dialog.center_style

import com.didi.sdk.business.api.DialogServiceProvider

class KfNoticeDialogFactory : DialogServiceProvider.DialogFactory {

    override fun create(dialogInfo: DialogServiceProvider.DialogInfo): KfNoticeDialogFragment {
        return KfNoticeDialogFragment(dialogInfo)
    }
}
