package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import resource.RecommendationDto

/**
 * Relationships of a series, each keyed by its JSON name. Every relationship is nullable, so a
 * missing key yields null rather than a parse failure, and callers must handle each one being
 * absent. Each wrapper holds its own nullable data list, so an empty relationship can appear as a
 * null wrapper, a null list, or an empty list.
 */
@JsonClass(generateAdapter = true)
data class SeriesRelationshipsDto(
  @Json(name = "collections") val collections: Collections?,
  @Json(name = "campaigns") val campaigns: Campaigns?,
  @Json(name = "items") val items: Items?,
  @Json(name = "free_episodes") val freeEpisodes: FreeEpisodes?,
  @Json(name = "next_items") val nextItems: NextItems?,
  @Json(name = "first_ep") val firstEpisode: FirstEpisode?,
  @Json(name = "trailers") val trailers: Trailers?,
  @Json(name = "recs") val recs: Recs?,
) {

  /**
   * The collections relationship of a series.
   */
  @JsonClass(generateAdapter = true)
  data class Collections(
    @Json(name = "data") val data: List<GroupDto>?,
  )

  /**
   * The Campaigns relationship describes campaigns relating to a specific series.
   */
  @JsonClass(generateAdapter = true)
  data class Campaigns(
    @Json(name = "data") val data: List<SponsorDto>?,
  )

  /**
   * The items relationship for an atom series.
   */
  @JsonClass(generateAdapter = true)
  data class Items(
    @Json(name = "data") val data: List<SeasonDto>?,
  )

  /**
   * The free episodes relationship describes episodes of a series that are available for free.
   */
  @JsonClass(generateAdapter = true)
  data class FreeEpisodes(
    @Json(name = "data") val data: List<EpisodeDto>?,
  )

  /**
   * The next items relationship for an atom series.
   */
  @JsonClass(generateAdapter = true)
  data class NextItems(
    @Json(name = "data") val data: List<SeasonDto>?,
  )

  /**
   * The first episode relationship of a series.
   */
  @JsonClass(generateAdapter = true)
  data class FirstEpisode(
    @Json(name = "data") val data: List<EpisodeDto>?,
  )

  /**
   * The trailers relationship for an atom series.
   */
  @JsonClass(generateAdapter = true)
  data class Trailers(
    @Json(name = "data") val data: List<ShortFormDto>?,
  )

  /**
   * The recs relationship describes a series' recommended content.
   */
  @JsonClass(generateAdapter = true)
  data class Recs(
    @Json(name = "data") val data: List<RecommendationDto>?,
  )
}
