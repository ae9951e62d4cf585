/*
 * A serializable notification that pairs an event type with the instant it happened, with the
 * instant written as a string.
 */
package notification

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaInstantStringSerializer
import java.time.Instant

@Serializable
@SerialName("com.dortano.feature.asyncnotifications.model.AsyncNotifications")
data class AsyncNotifications(
    val eventType: EventType = EventType.None,
    @Serializable(with = JavaInstantStringSerializer::class) val eventTimestamp: Instant
) {
    @Serializable
    @SerialName("com.dortano.feature.asyncnotifications.model.AsyncNotifications.EventType")
    enum class EventType {
        @SerialName("ENTITLEMENT_CHANGE")
        EntitlementRefresh,
        /**
         * An empty wire name decodes to None, and None is also the default when the event type is
         * absent.
         */
        @SerialName("")
        None
    }
}
