/*
 * Log message supplier naming, through its string form, the geofence being stored locally.
 */
package app

import com.braze.models.BrazeGeofence

internal class GeofenceAddLog(val geofence: BrazeGeofence) : Function0<Any> {
    override fun invoke() = "Adding new geofence to local storage: $geofence"
}
