/*
 * Single live event record implementing three sealed hierarchies, so it decodes polymorphically
 * wherever any of them is expected.
 */
package dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("ASSET/SLE")
data class SingleLiveEventDto(
    override val id: String,
    val attributes: SingleLiveEventAttributesDto,
    val relationships: SingleLiveEventRelationshipsDto?,
    val meta: MetaDto?,
) : AssetDto, AssetTypesDto, RailChildrenDto
