/*
 * Reads the last known network-provider location after checking the coarse-location permission,
 * then reverse-geocodes it to one Address that supplies the country or postal code. Each public
 * getter repeats the whole lookup. Failures surface as LocationException subclasses rather than
 * null.
 */
package com.sky.sps.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import java.io.IOException
import java.util.Locale

class LocationManagerUtils(
    private val mContext: Context,
    private val mLocationManager: LocationManager,
    private val mGeocoder: Geocoder
) {

    @SuppressLint("MissingPermission")
    private fun getLastKnownAddress(): Address? {

        if (mContext.packageManager.checkPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                mContext.packageName
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            throw LocationException.NoLocationPermissionException()
        }

        val location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            ?: throw LocationException.NoLocationFoundException()

        try {
            // Asks for at most one result. An IOException is logged and then leads to
            // NoLocationFoundException below, and the else-branch exception is not caught here.
            val addresses = mGeocoder.getFromLocation(location.latitude, location.longitude, 1)
            if (addresses != null && addresses.size > 0) {
                return addresses[0]
            } else {
                throw LocationException.NoLocationFoundException()
            }
        } catch (e: IOException) {
            SpsLogger.LOGGER.log(e.message)
        }

        throw LocationException.NoLocationFoundException()
    }

    /**
     * Locale.US keeps locale casing rules from altering the code, e.g. "gb" becomes "GB"; a
     * missing code gives null.
     */
    @SuppressLint("DefaultLocale")
    fun getLocationCountryIso(): String? =
        getLastKnownAddress()?.countryCode?.uppercase(Locale.US)

    fun getLocationPostalCode(): String? = getLastKnownAddress()?.postalCode

    sealed class LocationException(message: String) : Exception(message) {
        class NoLocationPermissionException : LocationException("No location permissions given")
        class NoLocationFoundException : LocationException("No location found")
    }
}
