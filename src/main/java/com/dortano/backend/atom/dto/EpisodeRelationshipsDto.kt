/*
 * Holds the related items attached to an episode for Moshi to read and write: trailers and t_recs
 * each wrap a list of ShortFormDto, next wraps a list of EpisodeDto, and every wrapper and list
 * may be null.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EpisodeRelationshipsDto(
    @Json(name = "trailers")
    val trailers: Trailers?,
    @Json(name = "next")
    val next: Next?,
    @Json(name = "t_recs")
    val tRecs: TrailersRecommendation?
) {

    @JsonClass(generateAdapter = true)
    data class Trailers(
        @Json(name = "data")
        val data: List<ShortFormDto>?
    )

    @JsonClass(generateAdapter = true)
    data class Next(
        @Json(name = "data")
        val data: List<EpisodeDto>?
    )

    @JsonClass(generateAdapter = true)
    data class TrailersRecommendation(
        @Json(name = "data")
        val data: List<ShortFormDto>?
    )
}
