/*
 * Holds a programme's related content as parsed from JSON: five optional sections, each wrapping a
 * nullable data list of one item type. Every level is nullable, so a missing section or a missing
 * data list yields null instead of a parse failure.
 */
package com.dortano.backend.atom.dto

import resource.RecommendationDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProgrammeRelationshipsDto(
    @Json(name = "collections") val collections: Collections?,
    @Json(name = "campaigns") val campaigns: Campaigns?,
    @Json(name = "trailers") val trailers: Trailers?,
    @Json(name = "recs") val recs: Recs?,
    @Json(name = "t_recs") val tRecs: TrailersRecommendation?
) {
    @JsonClass(generateAdapter = true)
    data class Collections(@Json(name = "data") val data: List<GroupDto>?)

    @JsonClass(generateAdapter = true)
    data class Campaigns(@Json(name = "data") val data: List<SponsorDto>?)

    @JsonClass(generateAdapter = true)
    data class Trailers(@Json(name = "data") val data: List<ShortFormDto>?)

    @JsonClass(generateAdapter = true)
    data class Recs(@Json(name = "data") val data: List<RecommendationDto>?)

    /**
     * Reads the t_recs key, and its items share ShortFormDto with Trailers.
     */
    @JsonClass(generateAdapter = true)
    data class TrailersRecommendation(@Json(name = "data") val data: List<ShortFormDto>?)
}
