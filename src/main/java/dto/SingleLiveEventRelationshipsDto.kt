/*
 * Describes the relationships block of a single live event for kotlinx.serialization: six nullable
 * groups, each wrapping a nullable data list of related items, so a JSON null at either level
 * decodes as null.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON key parents_shortforms maps to parentsShortforms; other keys match property names.
 */
@Serializable
data class SingleLiveEventRelationshipsDto(
    val collections: Collections?,
    val campaigns: Campaigns?,
    val trailers: Trailers?,
    val recs: Recs?,
    val binge: Binge?,
    @SerialName("parents_shortforms")
    val parentsShortforms: ParentsShortforms?,
) {
    @Serializable
    data class Collections(
        val data: List<GroupDto>?
    )

    @Serializable
    data class Campaigns(
        val data: List<SponsorDto>?
    )

    @Serializable
    data class Trailers(
        val data: List<ShortFormDto>?
    )

    @Serializable
    data class Recs(
        val data: List<AssetTypesDto>?
    )

    @Serializable
    data class Binge(
        val data: List<AssetDto>?
    )

    /**
     * Uses AssetDto elements, like Binge.
     */
    @Serializable
    data class ParentsShortforms(
        val data: List<AssetDto>?
    )
}
