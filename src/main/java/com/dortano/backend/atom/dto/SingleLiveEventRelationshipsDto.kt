/*
 * Groups the optional related-resource lists of a live event. Each relation is an object holding a
 * data list that may be null, so both a missing relation and a missing list are allowed.
 */
package com.dortano.backend.atom.dto

import resource.RecommendationDto
import resource.Typed
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SingleLiveEventRelationshipsDto(
    @Json(name = "collections") val collections: Collections?,
    @Json(name = "campaigns") val campaigns: Campaigns?,
    @Json(name = "trailers") val trailers: Trailers?,
    @Json(name = "recs") val recs: Recs?,
    @Json(name = "binge") val binge: Binge?,
    ) {

    @JsonClass(generateAdapter = true)
    data class Collections(
        @Json(name = "data") val data: List<GroupDto>?
    )

    @JsonClass(generateAdapter = true)
    data class Campaigns(
        @Json(name = "data") val data: List<SponsorDto>?
    )

    @JsonClass(generateAdapter = true)
    data class Trailers(
        @Json(name = "data") val data: List<ShortFormDto>?
    )

    /**
     * SingleLiveEventDto itself implements RecommendationDto.
     */
    @JsonClass(generateAdapter = true)
    data class Recs(
        @Json(name = "data") val data: List<RecommendationDto>?
    )

    /**
     * Binge entries are held as the Typed interface, so decoding them relies on whatever adapter
     * the Moshi instance supplies for Typed.
     */
    @JsonClass(generateAdapter = true)
    data class Binge(
        @Json(name = "data") val data: List<Typed>?
    )
}
