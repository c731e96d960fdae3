package com.didi.sdk.tools.widgets.loading

import android.content.Context

/**
 * Implementations decide the dialog look; callers only choose whether the background dims.
 */
interface KfLoadingDialogFactory {
    /**
     * 构建loading
     * @param context the context
     * @param dimEnable 是否背景变暗
     * @return KfLoadingDialog 实现类返回自定义loading
     */
    fun create(context: Context, dimEnable: Boolean) : KfLoadingDialog
}
