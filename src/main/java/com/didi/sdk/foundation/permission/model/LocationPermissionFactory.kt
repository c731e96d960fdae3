/*
 * Factory function that builds a new LocationPermission each time it is invoked.
 */
package com.didi.sdk.foundation.permission.model

object LocationPermissionFactory : () -> LocationPermission {

    override fun invoke(): LocationPermission = createLocationPermission()

    private fun createLocationPermission(): LocationPermission {
        return LocationPermission()
    }

}
