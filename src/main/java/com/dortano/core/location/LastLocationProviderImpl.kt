/*
 * Reads the device's last known network-provider location and wraps either the coordinates or an
 * expected error in a Result instead of throwing. Only latitude and longitude are copied from the
 * platform Location into Coordinates.
 */
package com.dortano.core.location

import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationManager
import configs.Configs
import common.result.Result
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

@SuppressLint("MissingPermission")
public class LastLocationProviderImpl(
    private val locationManager: LocationManager,
    private val configs: Configs,
) : LastLocationProvider {
    private fun toCoordinates(location: Location): Coordinates {
        return Coordinates(location.latitude, location.longitude)
    }

    @SuppressLint("MissingPermission")
    override suspend fun getLastLocation(): Result<Coordinates, Throwable> {
        try {
            // The timeout is read from configs on every call, so config changes take effect
            // without rebuilding this provider.
            val timeoutMillis = configs.get().location().timeoutMillis()
            val lastLocation = withTimeout(timeoutMillis) {
                locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            }
            // A null from the platform means no fix is cached, which is reported as a failure
            // rather than thrown.
            if (lastLocation != null) {
                return Result.Success(toCoordinates(lastLocation))
            } else {
                return Result.Failure(Throwable("Could not retrieve location at this time"))
            }
        } catch (ex: TimeoutCancellationException) {
            return Result.Failure(Throwable("Timeout while retrieving location", cause = ex))
        } catch (ex: SecurityException) {
            // A missing location permission surfaces here as a SecurityException.
            return Result.Failure(Throwable("Invalid permissions to retrieve location", cause = ex))
        } catch (ex: IllegalArgumentException) {
            return Result.Failure(Throwable("Invalid provider to retrieve location", cause = ex))
        }
    }
}
