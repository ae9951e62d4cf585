/*
 * Deserializes the "CATALOGUE/LINK" polymorphic variant, usable as an AssetDto, GroupChildrenDto
 * or RailChildrenDto; relationships may be null.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Suppress("MaxLineLength")
@Serializable
@SerialName("CATALOGUE/LINK")
data class GroupLinkDto(
    override val id: String,
    val attributes: GroupLinkAttributesDto,
    val relationships: GroupLinkRelationshipsDto?
) : AssetDto, GroupChildrenDto, RailChildrenDto
