/*
 * Signals, as an IOException with a fixed message, that location lookup was refused for lack of
 * permission.
 */
package com.sky.sps.network.exception

import java.io.IOException

class SpsNoLocationPermissionGivenException @JvmOverloads constructor(
    cause: Throwable? = null
) : IOException(cause) {

    override val message: String
        get() {
            return "No location permission giver"
        }
}
