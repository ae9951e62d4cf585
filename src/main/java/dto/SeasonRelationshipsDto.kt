/*
 * Wraps a season's episode list in two nullable layers, so callers must null-check both items and
 * data.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.SeasonRelationshipsDto")
data class SeasonRelationshipsDto(
    val items: Items?,
) {
    @Serializable
    @SerialName("com.dortano.backend.atom.dto.SeasonRelationshipsDto.Items")
    data class Items(
        val data: List<EpisodeDto>?,
    )
}
