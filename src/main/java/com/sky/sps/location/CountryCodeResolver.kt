/*
 * Picks the country code for requests. An explicit code always wins. Otherwise three flags decide
 * between device location, the cell tower network country, a "ZZ" default, null, or a rethrown
 * permission error.
 */
package com.sky.sps.location

import com.sky.sps.utils.ConnectivityManagerUtils
import com.sky.sps.utils.LocationManagerUtils
import com.sky.sps.utils.LocationManagerUtils.LocationException
import com.sky.sps.utils.LocationManagerUtils.LocationException.NoLocationFoundException
import com.sky.sps.utils.LocationManagerUtils.LocationException.NoLocationPermissionException
import com.sky.sps.utils.SpsLogger
import com.sky.sps.utils.TelephonyManagerUtils

class CountryCodeResolver(
  private val countryCode: String?,
  private val automaticCountryCodeResolution: Boolean,
  private val automaticCountryCodeResolutionCellTowerFallback: Boolean,
  private val treatUserDeniedLocationErrorAsWarning: Boolean,
  private val telephonyManagerUtils: TelephonyManagerUtils,
  private val locationManagerUtils: LocationManagerUtils,
  private val connectionManagerUtils: ConnectivityManagerUtils
) {

    @Throws(NoLocationPermissionException::class)
    fun getCountryCode(): String? {
        // With automatic resolution off, the network country ISO is returned as is, even when
        // null. The "ZZ" default at the end applies only in the automatic branch.
        return countryCode ?: if (automaticCountryCodeResolution) {
            // On Wi-Fi no lookup runs and the result is null. Off Wi-Fi, a null from location, and
            // from the cell tower when the fallback is on, ends as "ZZ" through the outer elvis.
            if (connectionManagerUtils.isDeviceConnectedToWifi()) null else (try {
                locationManagerUtils.getLocationCountryIso()
                    ?: if (automaticCountryCodeResolutionCellTowerFallback)
                        telephonyManagerUtils.getNetworkCountryIso()
                    else null
            } catch (locationException: LocationException) {
                SpsLogger.LOGGER.log(locationException.message)
                // With the fallback on, any location error defers to the network ISO. A null from
                // it still becomes "ZZ".
                if (automaticCountryCodeResolutionCellTowerFallback) {
                    telephonyManagerUtils.getNetworkCountryIso()
                } else {
                    // without the cell tower fallback the location error decides the result directly
                    return when (locationException) {
                        is NoLocationFoundException -> "ZZ"
                        is NoLocationPermissionException -> if (treatUserDeniedLocationErrorAsWarning) {
                            null
                        } else {
                            // The denied-permission error reaches the caller, as the @Throws
                            // annotation declares.
                            throw locationException
                        }
                    }
                }
            } ?: "ZZ")
        } else telephonyManagerUtils.getNetworkCountryIso()
    }

    companion object
}
