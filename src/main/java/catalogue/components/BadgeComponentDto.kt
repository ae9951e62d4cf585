/*
 * Holds a badge with text, icon, styling and tracking, all nullable; its serial name "badge"
 * selects it wherever ComponentDto or MediaGroupBlockItemDto is decoded polymorphically.
 */
package catalogue.components

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("badge")
data class BadgeComponentDto(
    val styling: String?,
    val text: String?,
    val accessibilityText: String?,
    val icon: ImageComponentDto?,
    val hideOnFocus: Boolean?,
    val tracking: BadgeTrackingDto?,
) : ComponentDto, MediaGroupBlockItemDto
