/*
 * Consumer of view intents; `in T` lets a broader handler accept narrower intent types.
 */
package com.kf.universal.pay.onecar.manager

interface IHandleViewIntent<in T> {
    //view intent
    fun handleViewIntent(intent: T)
}
