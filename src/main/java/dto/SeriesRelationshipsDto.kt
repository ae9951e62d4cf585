/*
 * Describes, for kotlinx.serialization, the related-resource groups of a series as decoded JSON:
 * each of eleven properties is a wrapper object whose only field is a nullable "data" list of
 * other DTOs. Snake_case keys such as "free_episodes" map to camelCase properties through
 * @SerialName, and the remaining keys match the property names.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so with kotlinx.serialization every key must be present in the input.
 * An explicit JSON null is accepted, but an absent key fails decoding with a missing-field error.
 */
@Serializable
@SerialName("com.dortano.backend.atom.dto.SeriesRelationshipsDto")
data class SeriesRelationshipsDto(
    val collections: Collections?,
    val campaigns: Campaigns?,
    val items: Items?,
    val seasons: Seasons?,
    @SerialName("free_episodes")
    val freeEpisodes: FreeEpisodes?,
    @SerialName("next_items")
    val nextItems: NextItems?,
    @SerialName("first_ep")
    val firstEpisode: FirstEpisode?,
    val trailers: Trailers?,
    val recs: Recs?,
    @SerialName("t_recs")
    val tRecs: TrailersRecommendation?,
    @SerialName("parents_shortforms")
    val parentsShortforms: ParentsShortforms?,
) {
    /**
     * Wrappers follow the same rule: "data" has no default, so {} fails while {"data": null}
     * decodes to a null list.
     */
    @Serializable
    @SerialName("com.dortano.backend.atom.dto.SeriesRelationshipsDto.Collections")
    data class Collections(
        val data: List<GroupDto>?,
    )

    @Serializable
    @SerialName("com.dortano.backend.atom.dto.SeriesRelationshipsDto.Campaigns")
    data class Campaigns(
        val data: List<SponsorDto>?,
    )

    @Serializable
    @SerialName("com.dortano.backend.atom.dto.SeriesRelationshipsDto.Items")
    data class Items(
        val data: List<AssetTypesDto>?,
    )

    @Serializable
    @SerialName("com.dortano.backend.atom.dto.SeriesRelationshipsDto.Seasons")
    data class Seasons(
        val data: List<SeasonDto>?,
    )

    @Serializable
    @SerialName("com.dortano.backend.atom.dto.SeriesRelationshipsDto.FreeEpisodes")
    data class FreeEpisodes(
        val data: List<EpisodeDto>?,
    )

    @Serializable
    @SerialName("com.dortano.backend.atom.dto.SeriesRelationshipsDto.NextItems")
    data class NextItems(
        val data: List<AssetTypesDto>?,
    )

    /**
     * Despite the singular name, the first episode arrives as a list, so an empty or multi-element
     * array decodes without complaint.
     */
    @Serializable
    @SerialName("com.dortano.backend.atom.dto.SeriesRelationshipsDto.FirstEpisode")
    data class FirstEpisode(
        val data: List<EpisodeDto>?,
    )

    @Serializable
    @SerialName("com.dortano.backend.atom.dto.SeriesRelationshipsDto.Trailers")
    data class Trailers(
        val data: List<ShortFormDto>?,
    )

    @Serializable
    @SerialName("com.dortano.backend.atom.dto.SeriesRelationshipsDto.Recs")
    data class Recs(
        val data: List<AssetTypesDto>?,
    )

    @Serializable
    @SerialName("com.dortano.backend.atom.dto.SeriesRelationshipsDto.TrailersRecommendation")
    data class TrailersRecommendation(
        val data: List<AssetTypesDto>?,
    )

    /**
     * Unlike the other asset-based groups, this wrapper lists AssetDto rather than AssetTypesDto.
     */
    @Serializable
    @SerialName("com.dortano.backend.atom.dto.SeriesRelationshipsDto.ParentsShortforms")
    data class ParentsShortforms(
        val data: List<AssetDto>?,
    )
}
