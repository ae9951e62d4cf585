/*
 * Pairs one tracking event type with its beacon URLs, as both other DTOs list them.
 */
package sam.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName sets the class's serial name, not its field names.
 */
@Instrumented
@Serializable
@SerialName("com.galratec.backend.sam.dto.TrackingEventDto")
data class TrackingEventDto(
    val eventType: String?,
    val beaconUrls: List<String>?
)
