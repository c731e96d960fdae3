/*
 * Consumer of result intents; `in T` lets a broader handler accept narrower intent types.
 */
package com.kf.universal.pay.onecar.manager

interface IHandleResultIntent<in T> {
    //result intent
    fun handleResultIntent(intent: T)
}
