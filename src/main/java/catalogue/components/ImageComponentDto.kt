/*
 * Describes an image component, decoded under the serial name image, usable both as a top-level
 * component and as a media group block item.
 */
package catalogue.components

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("image")
data class ImageComponentDto(
    val type: String,
    val locator: String,
    val fallbackText: String?,
    val accessibilityText: String?,
    val componentBehaviour: ImageBehaviourDto?,
    val hideOnFocus: Boolean?,
    val tracking: ImageTrackingDto?
) : ComponentDto, MediaGroupBlockItemDto
