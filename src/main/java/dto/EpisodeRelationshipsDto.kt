/*
 * Models an episode's related content for kotlinx.serialization. There are five relations:
 * trailers, next episodes, trailer recommendations, parent short forms and collections. Each is
 * wrapped in an object whose nullable "data" list holds the related items.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only collections has a default. With default Json settings, decoding fails if any of the other
 * four keys is missing, though each may be null.
 */
@Serializable
@SerialName("com.dortano.backend.atom.dto.EpisodeRelationshipsDto")
data class EpisodeRelationshipsDto(
    val trailers: Trailers?,
    val next: Next?,
    @SerialName("t_recs") val tRecs: TrailersRecommendation?,
    @SerialName("parents_shortforms") val parentsShortforms: ParentsShortforms?,
    val collections: Collections? = null
) {
    @Serializable
    @SerialName("com.dortano.backend.atom.dto.EpisodeRelationshipsDto.Trailers")
    data class Trailers(
        val data: List<ShortFormDto>?
    )

    @Serializable
    @SerialName("com.dortano.backend.atom.dto.EpisodeRelationshipsDto.TrailersRecommendation")
    data class TrailersRecommendation(
        val data: List<AssetTypesDto>?
    )

    @Serializable
    @SerialName("com.dortano.backend.atom.dto.EpisodeRelationshipsDto.ParentsShortforms")
    data class ParentsShortforms(
        val data: List<AssetDto>?
    )

    @Serializable
    @SerialName("com.dortano.backend.atom.dto.EpisodeRelationshipsDto.Collections")
    data class Collections(
        val data: List<GroupDto>?
    )

    /**
     * Next carries a list, so several following episodes can be decoded at once.
     */
    @Serializable
    @SerialName("com.dortano.backend.atom.dto.EpisodeRelationshipsDto.Next")
    data class Next(
        val data: List<EpisodeDto>?
    )
}
