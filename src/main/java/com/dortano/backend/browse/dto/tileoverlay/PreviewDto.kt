/*
 * Holds a tile overlay's preview: a provider variant id, a type string and an age rating, each of
 * them optional.
 */
package com.dortano.backend.browse.dto.tileoverlay

import com.dortano.backend.browse.dto.AgeRatingDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PreviewDto(
    @Json(name = "providerVariantId") val providerVariantId: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "ageRating") val ageRating: AgeRatingDto?,
)
