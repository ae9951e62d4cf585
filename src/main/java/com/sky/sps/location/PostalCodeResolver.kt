/*
 * Chooses the postal code for requests. An explicit value wins. Otherwise, with automatic
 * resolution on and the device off Wi-Fi, the code comes from location, with fixed markers for
 * unknown results and denied permission.
 */
package com.sky.sps.location

import com.sky.sps.utils.ConnectivityManagerUtils
import com.sky.sps.utils.LocationManagerUtils
import com.sky.sps.utils.LocationManagerUtils.LocationException
import com.sky.sps.utils.LocationManagerUtils.LocationException.NoLocationFoundException
import com.sky.sps.utils.LocationManagerUtils.LocationException.NoLocationPermissionException
import com.sky.sps.utils.SpsLogger

class PostalCodeResolver(
  private val postalCode: String? = null,
  private val automaticPostalCodeResolution: Boolean,
  private val treatUserDeniedLocationErrorAsWarning: Boolean,
  private val locationManagerUtils: LocationManagerUtils,
  private val connectionManagerUtils: ConnectivityManagerUtils
) {

    @Throws(NoLocationPermissionException::class)
    fun getPostalCode(): String? {
        // Automatic resolution off yields null. So does being on Wi-Fi, through the check below.
        return postalCode ?: if (!automaticPostalCodeResolution) {
            null
        } else {
            if (connectionManagerUtils.isDeviceConnectedToWifi()) null else try {
                locationManagerUtils.getLocationPostalCode() ?: "UNDETERMINED"
            } catch (locationException: LocationException) {
                SpsLogger.LOGGER.log(locationException.message)
                // There is no cell tower fallback here. A missing location and a null postal code
                // both map to "UNDETERMINED", and denied permission maps to "USER_DENIED" when
                // treated as a warning.
                when (locationException) {
                    is NoLocationFoundException -> "UNDETERMINED"
                    is NoLocationPermissionException -> if (treatUserDeniedLocationErrorAsWarning) {
                        "USER_DENIED"
                    } else {
                        // Without the warning flag, the permission error propagates as @Throws
                        // declares.
                        throw locationException
                    }
                }
            }
        }
    }

    companion object
}
