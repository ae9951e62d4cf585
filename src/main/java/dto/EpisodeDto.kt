/*
 * Holds one decoded episode asset, usable wherever an asset, asset type or rail child is expected.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "ASSET/EPISODE")
public data class EpisodeDto(
    override val id: String,
    val attributes: EpisodeAttributes,
    val relationships: EpisodeRelationshipsDto?,
    val styleMap: String?
) : AssetDto, AssetTypesDto, RailChildrenDto
