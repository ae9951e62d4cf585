/*
 * Carries a linear slot's attributes, from advisory and channel to images and title; every field
 * is nullable, so each accepts an explicit JSON null.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Suppress("MaxLineLength")
@Serializable
@SerialName("com.dortano.backend.atom.dto.LinearSlotAttributesDto")
data class LinearSlotAttributesDto(
    val advisory: Advisory2?,
    val channel: ChannelDto?,
    val classification: List<String>?,
    val formats: Map<String, FormatDto>?,
    val images: List<ImageDto>?,
    val sectionNavigation: String?,
    val serviceKey: String?,
    val title: String?
)
