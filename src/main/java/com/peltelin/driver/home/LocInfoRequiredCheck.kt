/*
 * Reports whether the handler is cancelled, read fresh on every invocation.
 */
package com.peltelin.driver.home

private class LocInfoRequiredCheck(private val handler: HomeRepository.RequestHandler) : () -> Boolean {

    override fun invoke(): Boolean {
        return handler.isCancelled()
    }

}
