/*
 * Holds optional tracking data for an image: a list of image type labels and a badging string.
 */
package catalogue.components

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("com.galratec.backend.catalogue.dto.items.components.ImageTrackingDto")
data class ImageTrackingDto(
    val imageTypes: List<String>?,
    val badging: String?
)
