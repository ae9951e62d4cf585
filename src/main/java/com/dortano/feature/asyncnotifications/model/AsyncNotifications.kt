/*
 * Carries an asynchronous event: its type and when it happened. The enum pairs each event type
 * with its wire string.
 */
package com.dortano.feature.asyncnotifications.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class AsyncNotifications(
    @Json(name = "eventType") val eventType: EventType,
    @Json(name = "eventTimestamp") val eventTimestamp: Instant,
) {
    @JsonClass(generateAdapter = false)
    enum class EventType(val value: String) {
        EntitlementRefresh("ENTITLEMENT_CHANGE"),
        None(""),
    }
}
