/*
 * Supplies a log message with the manager's current maximum geofence registration count set by
 * server config.
 */
package app

import com.braze.managers.BrazeGeofenceManager

internal class GeofenceMaxLog(private val manager: BrazeGeofenceManager) : Function0<String> {
    override fun invoke(): String =
        "Max number to register newly set to ${manager.maxNumToRegister} via server config."
}
