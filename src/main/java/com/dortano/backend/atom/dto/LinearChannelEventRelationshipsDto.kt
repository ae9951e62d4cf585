/*
 * Holds the relationships of a linear channel event as four optional sections, each wrapping an
 * optional data list. Moshi reads and writes it through the adapter classes named after it and its
 * nested types.
 */
package com.dortano.backend.atom.dto

import resource.RecommendationDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable, so a key missing from the JSON gives null rather than an error.
 */
@JsonClass(generateAdapter = true)
data class LinearChannelEventRelationshipsDto(
    @Json(name = "collections")
    val collections: Collections?,
    @Json(name = "campaigns")
    val campaigns: Campaigns?,
    @Json(name = "trailers")
    val trailers: Trailers?,
    @Json(name = "recs")
    val recs: Recs?
) {
    @JsonClass(generateAdapter = true)
    data class Collections(
        @Json(name = "data")
        val data: List<GroupDto>?
    )

    @JsonClass(generateAdapter = true)
    data class Campaigns(
        @Json(name = "data")
        val data: List<SponsorDto>?
    )

    @JsonClass(generateAdapter = true)
    data class Trailers(
        @Json(name = "data")
        val data: List<ShortFormDto>?
    )

    @JsonClass(generateAdapter = true)
    data class Recs(
        @Json(name = "data")
        val data: List<RecommendationDto>?
    )
}
