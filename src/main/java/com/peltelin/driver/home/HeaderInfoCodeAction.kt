/*
 * Returns the handler's current request code each time it is invoked.
 */
package com.peltelin.driver.home

private class HeaderInfoCodeAction(private val handler: HomeRepository.RequestHandler) : () -> Int {

    override fun invoke(): Int {
        return handler.requestCode
    }

}
