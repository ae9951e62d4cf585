/*
 * Holds one ratings advisory with a required id and a required list of terms, plus an optional
 * pictogram, rank and group.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ChannelsRatingsAdvisoryDto(
    @Json(name = "id")
    val id: String,
    @Json(name = "pictogram")
    val pictogram: String?,
    @Json(name = "rank")
    val rank: Int?,
    @Json(name = "group")
    val group: Int?,
    @Json(name = "terms")
    val terms: List<ChannelsRatingsTermsDto>
)
