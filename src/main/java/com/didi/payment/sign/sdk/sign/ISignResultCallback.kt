/*
 * Single-method callback interface whose implementers receive one success notification with no
 * arguments.
 */
package com.didi.payment.sign.sdk.sign

/**
 * 签约成功回调
 */
interface ISignResultCallback
{
    fun onSignSuccess();
}
