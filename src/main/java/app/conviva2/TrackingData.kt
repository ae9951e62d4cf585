/*
 * Pairs a Conviva event name with its JSON payload before tracking.
 */
package app.conviva2

import org.json.JSONObject

internal data class TrackingData(
    val name: String,
    val value: JSONObject,
)
