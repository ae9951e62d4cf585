/*
 * Holds a badge's single nullable tracking value, serialized under the fully qualified backend
 * class name.
 */
package catalogue.components

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.catalogue.dto.items.components.BadgeTrackingDto")
data class BadgeTrackingDto(
    val badging: String?
)
