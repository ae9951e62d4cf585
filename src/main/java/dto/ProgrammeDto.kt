/*
 * Serializable programme asset: a required id and attributes, plus nullable relationships,
 * metadata and trailers; usable as an asset, asset type or rail child.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ASSET/PROGRAMME")
data class ProgrammeDto(
    override val id: String,
    val attributes: ProgrammeAttributesDto,
    val relationships: ProgrammeRelationshipsDto?,
    val meta: MetaDto?,
    val trailers: Trailers?
):AssetDto, AssetTypesDto,RailChildrenDto {

    /**
     * The list is nullable, so a Trailers value may hold null data.
     */
    @Serializable
    @SerialName("com.dortano.backend.atom.dto.ProgrammeDto.Trailers")
    data class Trailers(val data:List<ShortFormDto>?)

}
