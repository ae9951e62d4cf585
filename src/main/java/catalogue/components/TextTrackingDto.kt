/*
 * Holds the optional badging value nested under a text component's tracking.
 */
package catalogue.components

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This serial name only reaches JSON if the class is encoded polymorphically.
 */
@Serializable
@SerialName("com.galratec.backend.catalogue.dto.items.components.TextTrackingDto")
data class TextTrackingDto(
    val badging: String?,
)
