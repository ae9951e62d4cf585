/*
 * Holds a rail's attributes for kotlinx.serialization; every property is nullable and has no
 * default value.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name replaces the class name wherever the serializer writes or reads a type name.
 */
@Serializable
@SerialName("com.dortano.backend.atom.dto.RailAttributesDto")
data class RailAttributesDto(
    val catalogueType: String?,
    val channel: ChannelDto?,
    val contentSegments: List<String>?,
    val images: List<ImageDto>?,
    val itemsCount: Int?,
    val orientation: String?,
    val pinned: Boolean?,
    val privacyRestrictions: List<String>?,
    val renderHint: RenderHint?,
    val sectionNavigation: String?,
    val slug: String?,
    val tagline: String?,
    val title: String?
)
