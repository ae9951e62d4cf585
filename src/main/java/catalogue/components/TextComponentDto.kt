/*
 * Carries a text component with optional styling, accessibility text and tracking. It can stand in
 * as either a ComponentDto or a MediaGroupBlockItemDto, selected by a "componentType" value of
 * "text".
 */
package catalogue.components

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName("text")
@JsonClassDiscriminator("componentType")
data class TextComponentDto(
    val text: String,
    val styling: String?,
    val accessibilityText: String?,
    val tracking: TextTrackingDto?,
) : ComponentDto, MediaGroupBlockItemDto
