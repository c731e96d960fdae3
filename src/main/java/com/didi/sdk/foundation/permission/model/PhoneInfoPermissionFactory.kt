/*
 * Factory function that returns a fresh PhoneInfoPermission on every invocation.
 */
package com.didi.sdk.foundation.permission.model

object PhoneInfoPermissionFactory : () -> PhoneInfoPermission {

    override fun invoke(): PhoneInfoPermission = createPhoneInfoPermission()

    private fun createPhoneInfoPermission(): PhoneInfoPermission = PhoneInfoPermission()

}
