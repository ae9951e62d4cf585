/*
 * Describes a programme's related-content JSON for kotlinx.serialization: every section is
 * nullable, and each wraps its items in a nullable data list.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so a key absent from the JSON (not null) fails decoding under default
 * Json settings.
 */
@Serializable
data class ProgrammeRelationshipsDto(
    val collections: Collections?,
    val campaigns: Campaigns?,
    val trailers: Trailers?,
    val recs: Recs?,
    @SerialName("t_recs")
    val tRecs: TrailersRecommendation?,
    @SerialName("parents_shortforms")
    val parentsShortforms: ParentsShortforms?
) {
    @Serializable
    data class Collections(
        val data: List<GroupDto>?
    )

    /**
     * Same item type as Recs.
     */
    @Serializable
    data class TrailersRecommendation(
        val data: List<AssetTypesDto>?
    )

    @Serializable
    data class ParentsShortforms(
        val data: List<AssetDto>?
    )

    @Serializable
    data class Recs(
        val data: List<AssetTypesDto>?
    )

    @Serializable
    data class Trailers(
        val data: List<ShortFormDto>?
    )

    @Serializable
    data class Campaigns(
        val data: List<SponsorDto>?
    )
}
