/*
 * Fixed log text for a JSONException while building a geofence report request.
 */
package app

import kotlin.jvm.functions.Function0

object GeofenceReportJsonLog : Function0<String> {
    override fun invoke() = "Experienced JSONException while creating geofence report request." +
        "Returning null."
}
