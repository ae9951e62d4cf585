/*
 * Linear channel event with an id, required attributes and nullable relationships; polymorphic
 * serialization identifies it by the serial name "ASSET/LINEAR".
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ASSET/LINEAR")
data class LinearChannelEventDto(
    override val id: String,
    val attributes: LinearChannelEventAttributesDto,
    val relationships: LinearChannelEventRelationshipsDto?
) : AssetDto, AssetTypesDto, RailChildrenDto
