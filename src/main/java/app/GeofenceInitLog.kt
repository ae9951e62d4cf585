/*
 * When invoked, asks the geofence manager to initialize geofences, then returns Unit.
 */
package app

import com.braze.Braze

internal class GeofenceInitLog(private val braze: Braze) : Function0<Any> {
    override fun invoke(): Any {
        (braze.udm as UserDependencyManager).geofenceManager.initializeGeofences()
        return Unit
    }
}
