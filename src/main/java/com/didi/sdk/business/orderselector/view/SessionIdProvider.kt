/*
 * Lets callers obtain a session id, which may be null.
 */
package com.didi.sdk.business.orderselector.view

interface SessionIdProvider {

    fun acquireSessionId(): String?
}
