/*
 * Abstracts Conviva custom-event tracking so the session addon is independent of its
 * implementation.
 */
package app.conviva2

import org.json.JSONObject

interface ConvivaTracker {
    fun trackCustomEvent(
        name: String,
        data: JSONObject,
    )

    fun initialize()
}
