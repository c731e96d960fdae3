/*
 * Consumer of bill intents; `in T` lets a handler of a supertype serve subtypes.
 */
package com.kf.universal.pay.onecar.manager

interface IHandleBillIntent<in T> {
    //bill intent
    fun handleBillIntent(intent: T)
}
