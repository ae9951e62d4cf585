package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * No field is required; an empty JSON object yields a value with every field null.
 */
@JsonClass(generateAdapter = true)
data class ChannelDto(
    @Json(name = "name")
    val name: String?,
    @Json(name = "logos")
    val logos: List<ImageTemplateDto>?,
    @Json(name = "logoStyle")
    val logoStyle: String?,
    @Json(name = "advisory")
    val advisory: List<AdvisoryDto>?,
    @Json(name = "ageRating")
    val ageRating: AgeRatingDto?
)
