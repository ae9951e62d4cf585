/*
 * Formats log text giving the seconds elapsed since a geofence id and transition pair was last
 * reported, alongside the minimum interval; the values are only printed here, not compared.
 */
package app

import com.braze.enums.GeofenceTransitionType
import kotlin.jvm.functions.Function0

class GeofenceIntervalSkipLog(
    private val elapsedSeconds: Long,
    private val minimumInterval: Int,
    private val geofenceId: String,
    private val transitionType: GeofenceTransitionType,
) : Function0<String> {
    override fun invoke() = "$elapsedSeconds seconds have passed since the last time this geofence/transition combination was reported (minimum interval: $minimumInterval). id:$geofenceId transition:$transitionType"
}
