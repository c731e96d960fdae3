/*
 * Empty ViewModel initializer that leaves the receiver untouched, for callers that need one.
 */
package com.didi.sdk.foundation.tools

import androidx.lifecycle.ViewModel

/**
 * 空的 ViewModel 初始化函数
 */
object ExtFunUtilSelfViewModelLambda : (ViewModel) -> Unit {
    override fun invoke(receiver: ViewModel) {
        // 不做任何处理
    }
}
